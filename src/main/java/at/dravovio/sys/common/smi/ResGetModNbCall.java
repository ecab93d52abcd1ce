package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This it the call going out when using the ResGetModNbReply call.
 */
public class ResGetModNbCall extends RpcCall {

    private String appName;

    /**
     * Constructor
     */
    public ResGetModNbCall(String appName) {
        super(112);
        this.appName =
          appName;
    }

    /**
     * This writes out the call data.
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The application name goes into a fixed 12-byte field for procedure 112.
        os.writeString(appName, 12);
    }
}
