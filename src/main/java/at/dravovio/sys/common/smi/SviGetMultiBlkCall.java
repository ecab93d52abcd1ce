/*
 * Builds the RPC call for procedure 10018, which asks for one part of a buffer. The offset and
 * buffer id are written as little-endian ints, in the opposite order to the constructor's
 * arguments.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class SviGetMultiBlkCall extends RpcCall
{
    private long bufferId;
    private long offset;

    public SviGetMultiBlkCall(long bufferId, long offset)
    {
        super(10018);
        this.bufferId = bufferId;
        this.offset = offset;
    }

    public void writeTo(LeOutputStream out) throws IOException
    {
        // The casts keep the low 32 bits. For example, a buffer id of 0xFFFFFFFF is sent as int
        // -1, which has the same bits.
        out.writeLeInt((int)this.offset);
        out.writeLeInt((int)this.bufferId);
    }
}
