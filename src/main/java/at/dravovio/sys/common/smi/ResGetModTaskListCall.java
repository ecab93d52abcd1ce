package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call is related to ResGetModTaskListReply
 */
public class ResGetModTaskListCall extends RpcCall {

    private String appName;

    /**
     * Constructor
     */
    public ResGetModTaskListCall(String appName) {
        super(122);
        this.appName =
          appName;
    }

    /**
     * Binary data streaming out
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The application name goes into a fixed 12-byte field for procedure 122.
        os.writeString(appName, 12);
    }
}
