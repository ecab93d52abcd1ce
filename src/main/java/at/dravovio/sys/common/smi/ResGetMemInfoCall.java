package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This is just used to make a call to get information about memory with the 
 * Resource Manager.
 */
public class ResGetMemInfoCall extends RpcCall {

    private String name;
    private static final int RES_PROC_MEMINFO = 144;

    public ResGetMemInfoCall(String name) {
        super(RES_PROC_MEMINFO);
        this.name = name;
    }

    /**
     * Binary data streaming out
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The name is written into a fixed 24-byte field, so longer names do not fit the slot.
        os.writeString(name, 24);
    }

}
