/*
 * Builds the RPC call for procedure 10000, which reads a value. The body is only the variable
 * address, written with writeLong.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class SviGetValCall extends RpcCall
{
    private long sviAddress;

    public SviGetValCall(long sviAddress)
    {
        super(10000);
        this.sviAddress = sviAddress;
    }

    public void writeTo(LeOutputStream out)
    throws IOException
    {
        out.writeLong(this.sviAddress);
    }
}
