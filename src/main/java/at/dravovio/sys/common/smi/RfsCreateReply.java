/*
 * Parses a create reply and keeps only the file handle.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsCreateReply extends RpcReply {

    private int fileHandle;

    public RfsCreateReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public int getFileHandle() {
        return fileHandle;
    }

    /**
     * The handle comes first. The ready and descriptor words after it are read only to advance the
     * stream.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        fileHandle = lin.readLeInt();
        int ready = lin.readLeInt();
        int deviceDesctiptor = lin.readLeInt();
    }
}
