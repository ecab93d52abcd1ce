/*
 * Parses an SDO read reply. It keeps the error code, skips four words, then reads a length and
 * that many data bytes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class EcatSdoReadReply extends RpcReply implements ISdoReadReply {
    // EcatSdoReadCall.out
    private int error ;
    private ISdoError errorInfo ;
    private int length;
    private byte[] data ;

    public EcatSdoReadReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getError() {
        return error;
    }

    public byte[] getData() {
        return data;
    }

    public ISdoError getErrorInfo() {
        return errorInfo;
    }

    public int getLength() {
        return length;
    }



    protected void readReply(LeInputStream in) throws IOException {
        error = in.readLeInt(); // ErrorCode
        in.readInt(); // CountData
        in.readInt(); // Reserved
        in.readInt(); // Reserved
        in.readInt(); // SlaveAddressSIO
        length = in.readLeInt(); //data.in()
        // A negative length fails the whole reply with an IOException instead of producing an
        // array.
        if (length < 0) {
            throw new IOException("Invalid data length " + length + " in SDO read reply");
        }
        // The initial capacity is capped at 4096, so a large declared length such as 100000 does
        // not preallocate. The buffer grows as bytes arrive, and a length of 0 yields an empty
        // array.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 4096));
        for (int i = 0; i < length; i++) {
            buffer.write(in.readByte());
        }
        data = buffer.toByteArray();
    }

}
