/*
 * Builds the CPU usage request for procedure 128: the mode given to the constructor followed by
 * two zero words, 12 bytes in all.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoGetCpuUsageCall extends RpcCall {
    private int mode;
	private static final int INF_PROC_CPUUSAGE = 128;

    public InfoGetCpuUsageCall(int mode) {
        super(INF_PROC_CPUUSAGE);
        this.mode = mode;
    }

    public void writeTo(LeOutputStream out) throws IOException {
        out.writeLeInt(mode);		// mode
        out.writeLeInt(0); 	// typeTaskgroup
        out.writeLeInt(0); 	// typeTaskgroup
    }
}
