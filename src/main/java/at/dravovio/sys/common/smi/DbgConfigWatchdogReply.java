/*
 * Parses the watchdog reply body: readReply consumes its single word and keeps nothing, so the
 * class adds no fields or getters.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgConfigWatchdogReply extends RpcReply {

    public DbgConfigWatchdogReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // DownloadParam
        @SuppressWarnings("unused")
        int downloadParam = stream.readLeInt();
    }

}
