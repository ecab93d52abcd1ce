/*
 * Requests 64-bit memory information for an index range: RpcCall receives procedure number 150,
 * and writeTo sends firstIndex and lastIndex as two ints, in that order.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This is responsible for calling the ResGetMemInfoList64Reply.
 * 
 */
public class ResGetMemInfoList64Call extends RpcCall {

    private int firstIndex;
    private int lastIndex;

    private static final int RES_PROC_MEMINFOLST64 = 150;

    public ResGetMemInfoList64Call(int firstIndex, int lastIndex) {
        super(RES_PROC_MEMINFOLST64);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    /**
     * Used to write the data out.
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The indices are written unchecked, so a range with firstIndex above lastIndex is sent
        // exactly as given.
        os.writeLeInt(firstIndex);
        os.writeLeInt(lastIndex);
    }

}
