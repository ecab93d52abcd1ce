/*
 * Parses an open reply into a file handle and a ready flag.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsOpenReply extends RpcReply {

    private int fileHandle;
    private int ready;

    public RfsOpenReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public int getFileHandle() {
        return fileHandle;
    }

    /**
     * Any non-zero ready word counts as ready.
     */
    public boolean isReady() {
        return ready != 0;
    }

    protected void readReply(LeInputStream lin) throws IOException {
        fileHandle = lin.readLeInt();
        ready = lin.readLeInt();
        // The descriptor is read only to consume its 4 bytes.
        int deviceDescriptor = lin.readLeInt();
    }
}
