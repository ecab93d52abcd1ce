/*
 * Builds the task-list request for procedure 110.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoGetTaskInfoListCall extends RpcCall {
    private int firstIndex;
    private int lastIndex;
    private int filter;
	private static final int INF_PROC_TASKINFOLST = 110;

    public InfoGetTaskInfoListCall(int firstIndex, int lastIndex, int filter) {
        super(INF_PROC_TASKINFOLST);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.filter = filter;
    }

    /**
     * The body is 12 bytes: first index, last index and filter, in that order, each a four-byte
     * little-endian int. The filter is sent exactly as given to the constructor.
     */
    public void writeTo(LeOutputStream out) throws IOException {
        out.writeLeInt(firstIndex);
		out.writeLeInt(lastIndex);
		out.writeLeInt(filter);
    }

}
