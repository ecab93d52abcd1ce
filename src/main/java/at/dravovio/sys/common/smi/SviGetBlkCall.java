/*
 * Builds the RPC call for procedure 10008, which requests a block of a variable. The body is the
 * address, written with writeLong, followed by the requested length as a little-endian int.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class SviGetBlkCall extends RpcCall
{
    private long sviAddress;
    int len;

    public SviGetBlkCall(long addr, int len)
    {
        super(10008);
        this.sviAddress = addr;
        this.len = len;
    }

    public void writeTo(LeOutputStream out) throws IOException
    {
        out.writeLong(this.sviAddress);
        out.writeLeInt(this.len);
    }
}
