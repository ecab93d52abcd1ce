package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * SDO write reply; the device error code is reported but no error detail is given.
 */
public class EcatSdoWriteReply extends RpcReply implements ISdoWriteReply {

    //EcatSdoWriteCall.out:

    // Set from readReply during super construction; no initializer so it is not reset.
    private int errorCode;

    public EcatSdoWriteReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getError() {
        // ErrorCode read from the reply header.
        return errorCode;
    }

    public ISdoError getErrorInfo() {
        return null;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // Four header words are consumed; only ErrorCode is kept.
        errorCode = in.readLeInt(); // ErrorCode
        in.readInt(); // CountData
        in.readInt(); // Reserved
        in.readInt(); // Reserved
    }

}
