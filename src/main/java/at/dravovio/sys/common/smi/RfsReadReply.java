/*
 * Parses a read reply into a payload length and the payload bytes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsReadReply extends RpcReply {

    private int dataLength;
    private byte[] data;

    public RfsReadReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public int getDataLength() {
        return dataLength;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The length word comes first, then two discarded words, and the payload follows them.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        dataLength = lin.readLeInt();
        int ready = lin.readLeInt();
        int deviceDescriptor = lin.readLeInt();

        // A negative length is rejected before allocating. Zero yields an empty data array.
        if (dataLength < 0) {
            throw new IOException("Invalid data length: " + dataLength);
        }
        data = new byte[dataLength];
        lin.read(data);
    }

}
