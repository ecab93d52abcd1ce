/*
 * Requests library information for an index range; RpcCall receives procedure number 226, and
 * writeTo sends firstIndex then lastIndex as two ints.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call is related to ResGetLibInfoListReply
 */
public class ResGetLibInfoListCall extends RpcCall {

    private int firstIndex;
    private int lastIndex;

    private static final int RES_PROC_LIBINFOLST = 226;

    public ResGetLibInfoListCall(int firstIndex, int lastIndex) {
        super(RES_PROC_LIBINFOLST);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    /**
     * This is used to stream out data.
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The indices are written unchecked, so a range with firstIndex above lastIndex is sent as
        // given.
        os.writeLeInt(firstIndex);
        os.writeLeInt(lastIndex);
    }

}
