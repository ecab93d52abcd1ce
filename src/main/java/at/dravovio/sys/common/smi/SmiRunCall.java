/*
 * Builds the RPC call for procedure 20. Its body is only the given name, written with writeString
 * at length 12.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class SmiRunCall extends RpcCall
{
    private String name;

    private static final int SMI_PROC_RUN = 20;

    public SmiRunCall(String name)
    {
        super(SMI_PROC_RUN);
        this.name = name;
    }

    public void writeTo(LeOutputStream stream) throws IOException
    {
        stream.writeString(this.name, 12);
    }
}
