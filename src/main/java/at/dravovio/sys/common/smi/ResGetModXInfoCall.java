package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call is related to the ResGetModXInfoReply.
 */
public class ResGetModXInfoCall extends RpcCall {

    private String appName;

    /**
     * Constructor
     */
    public ResGetModXInfoCall(String appName) {
        super(116);
        this.appName =
          appName;
    }

    /**
     * Binary data streaming out.
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The application name goes into a fixed 12-byte field for procedure 116.
        os.writeString(appName, 12);
    }

}
