/*
 * Builds the RPC call for procedure 16, which sends a name and a debug mode value.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class SmiSetDbgCall extends RpcCall
{
    private String name;
    private int debugMode;

    private static final int SMI_PROC_SETDBG = 16;

    public SmiSetDbgCall(String name, int debugMode)
    {
        super(SMI_PROC_SETDBG);
        this.name = name;
        this.debugMode = debugMode;
    }

    /**
     * The name goes first, written with length 12, followed by debugMode as a little-endian int.
     * The receiver reads the fields in this order.
     */
    public void writeTo(LeOutputStream stream) throws IOException
    {
        stream.writeString(this.name, 12);
        stream.writeLeInt(this.debugMode);
    }
}
