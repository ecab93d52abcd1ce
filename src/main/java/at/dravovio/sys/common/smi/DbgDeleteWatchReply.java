/*
 * Parses the delete-watch reply body by reading three words in order and dropping each one, so the
 * object carries no result fields. Dropping a read would leave that word in the stream.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgDeleteWatchReply extends RpcReply {

    public DbgDeleteWatchReply(LeInputStream stream) throws IOException {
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
