/*
 * Builds the driver-list request for procedure 106, sending the first and last index as two 16-bit
 * words, four bytes in all.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoGetDrvInfoListCall extends RpcCall {
    private int firstIdx;
    private int lastIdx;
    private static final int INF_PROC_DRVINFOLST = 106;

    public InfoGetDrvInfoListCall(int firstIdx, int lastIdx) {
        super(INF_PROC_DRVINFOLST);
        this.firstIdx = firstIdx;
        this.lastIdx = lastIdx;
    }

    public void writeTo(LeOutputStream out) throws IOException {
        // The casts keep only the low 16 bits, so 70000 is sent as 4464 (70000 - 65536). The
        // getters still return the full values given to the constructor.
        out.writeLeShort((short) firstIdx);
		out.writeLeShort((short) lastIdx);
    }
    
    public long getFirstIdx() {
        return firstIdx;
    }

    public long getLastIdx() {
        return lastIdx;
    }

}
