/*
 * Builds the request for procedure 120, which asks for the card-information entries between the
 * two indices given to the constructor.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoGetCardInfoListCall extends RpcCall {
    private int firstIndex;
    private int lastIndex;
    private static final int INF_PROC_CARDINFOLST = 120;

    public InfoGetCardInfoListCall(int firstIndex, int lastIndex) {
        super(INF_PROC_CARDINFOLST);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    /**
     * The body is 12 bytes: first index, last index, then a zero flags word, each a four-byte
     * little-endian int.
     */
    public void writeTo(LeOutputStream out) throws IOException {
      out.writeLeInt(firstIndex);
      out.writeLeInt(lastIndex);
      out.writeLeInt(0); //dwFlags;

    }
}
