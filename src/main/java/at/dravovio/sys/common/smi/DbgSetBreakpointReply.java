/*
 * Reads the set-breakpoint reply body, three words in fixed order, and keeps none of them. Each
 * read must stay, or its word is left unconsumed in the stream.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgSetBreakpointReply extends RpcReply {

    public DbgSetBreakpointReply(LeInputStream stream) throws IOException {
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
