/*
 * Builds the request for procedure 112, which sends nothing but a zero flags word.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoGetBootInfoCall extends RpcCall {
	private static final int INF_PROC_BOOTINFO = 112;

    public InfoGetBootInfoCall() {
        super(INF_PROC_BOOTINFO);
    }

    public void writeTo(LeOutputStream out) throws IOException {
        out.writeLeInt(0); //dwFlags
    }
}
