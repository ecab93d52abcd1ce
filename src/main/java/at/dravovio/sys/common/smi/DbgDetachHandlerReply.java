/*
 * Reads the detach reply body, three words in fixed order, and keeps none of them. It only
 * consumes that body, so the class adds no getters.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgDetachHandlerReply extends RpcReply {

    public DbgDetachHandlerReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // DownloadParam
        @SuppressWarnings("unused")
        int downloadParam = stream.readLeInt();
        // ActualLength
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        // BytesProcessed
        @SuppressWarnings("unused")
        int bytesProcessed = stream.readLeInt();
    }

}
