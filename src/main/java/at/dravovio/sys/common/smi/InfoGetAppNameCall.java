/*
 * Builds the request for procedure 116, whose body is a single zero flags word, four bytes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoGetAppNameCall extends RpcCall {
    private static final int INF_PROC_APPNAME = 116;

    public InfoGetAppNameCall() {
        super(INF_PROC_APPNAME);
    }

    public void writeTo(LeOutputStream out) throws IOException {
        out.writeLeInt(0); //dwFlags

    }
}
