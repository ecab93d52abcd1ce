package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * SDO write reply; success is always reported and no error detail is given.
 */
public class EcatSdoWriteReply extends RpcReply implements ISdoWriteReply {

    //EcatSdoWriteCall.out:

    public EcatSdoWriteReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getError() {
        // Always 0; the ErrorCode read below is discarded.
        return 0;
    }

    public ISdoError getErrorInfo() {
        return null;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // Four header words are consumed and ignored.
        in.readInt(); // ErrorCode
        in.readInt(); // CountData
        in.readInt(); // Reserved
        in.readInt(); // Reserved
    }

}
