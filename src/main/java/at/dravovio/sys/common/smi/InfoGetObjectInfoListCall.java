/*
 * Builds the request for procedure 132, asking for object-information entries from the first index
 * to the last.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoGetObjectInfoListCall extends RpcCall {
    private int firstIndex;
    private int lastIndex;
    private static final int INF_PROC_OBJINFOLST = 132;

    public InfoGetObjectInfoListCall(int firstIndex, int lastIndex) {
        super(INF_PROC_OBJINFOLST);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    /**
     * Unlike the card and task list requests, the body carries no flags or filter word, only the
     * two indices, eight bytes.
     */
    public void writeTo(LeOutputStream out) throws IOException {
        out.writeLeInt(firstIndex);
		out.writeLeInt(lastIndex);
    }

}
