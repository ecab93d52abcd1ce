/*
 * Parses the delete-breakpoint reply body: readReply reads three words in fixed order and discards
 * all of them. Removing a read would leave that word unconsumed in the stream.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgDeleteBreakpointReply extends RpcReply {

    public DbgDeleteBreakpointReply(LeInputStream stream) throws IOException {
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
