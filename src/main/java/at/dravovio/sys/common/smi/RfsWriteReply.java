/*
 * Parses a write reply and keeps the count of bytes written.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsWriteReply extends RpcReply {

    private int count;

    public RfsWriteReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public int getNumberOfWrittenBytes() {
        return count;
    }

    /**
     * The count is the first word. The ready and descriptor words after it are read only to
     * advance the stream.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        count = lin.readLeInt();
        int ready = lin.readLeInt();
        int deviceDescriptor = lin.readLeInt();
    }
}
