package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Used to request the ManagerMemory - ResGetMemInfoListReply.
 */
public class ResGetMemInfoListCall extends RpcCall {

    private int firstIndex;
    private int lastIndex;
    private static final int RES_PROC_GETMEMINFOLST = 146;

    /**
     * Constructor.
     */
    public ResGetMemInfoListCall(int firstIndex, int lastIndex) {
        // Procedure 146 is the 32-bit list request, distinct from 150 used by the 64-bit variant.
        super(RES_PROC_GETMEMINFOLST);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    /**
     * Method used to stream out the binary version of the data.
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // First and last index go out as little-endian ints in this order.
        os.writeLeInt(firstIndex);
        os.writeLeInt(lastIndex);
    }

}
