package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This is a Call related to ResGetModInfoReply reply.
 */
public class ResGetModInfoCall extends RpcCall {

    private String appName;

    /**
     * Constructor
     */
    public ResGetModInfoCall(String appName) {
        super(104);
        this.appName = appName;
    }

    /**
     * Binary data streaming out
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The application name goes into a fixed 12-byte field for procedure 104.
        os.writeString(appName, 12);
    }
}
