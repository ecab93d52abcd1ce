/*
 * Parses a file state reply into a ready flag, a length and an offset.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsGetFileStateInfoReply extends RpcReply {

    private int ready;
    private int length;
    private int offset;

    public RfsGetFileStateInfoReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public boolean isReady() {
        return ready != 0;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    protected void readReply(LeInputStream lin) throws IOException {
        ready = lin.readLeInt();
        length = lin.readLeInt();
        offset = lin.readLeInt();
        // Sixteen trailing bytes are read into a discarded buffer only to advance the stream.
        lin.read(new byte[16]);
    }
}
