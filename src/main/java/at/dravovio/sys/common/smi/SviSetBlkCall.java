/*
 * Builds the RPC call for procedure 10010, which writes a variable as one block. The variable's
 * address comes first, then its length and data.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.svi.SviVariable;

import java.io.IOException;

public class SviSetBlkCall extends RpcCall
{
    private SviVariable var;

    public SviSetBlkCall(SviVariable var)
    {
        super(10010);
        this.var = var;
    }

    public void writeTo(LeOutputStream out) throws IOException
    {
        out.writeLong(this.var.getSviAddress());
        // too large for a single block: send length 0 and no data
        if (this.var.getLen() > 1900)
        {
            // A length of 2000, for example, exceeds 1900, so the call sends only the address and
            // a zero length.
            out.writeLeInt(0);
        }
        else
        {
            // At 1900 bytes or fewer, the length precedes the data so the receiver knows how many
            // bytes follow.
            out.writeLeInt(this.var.getLen());
            this.var.writeTo(out);
        }
    }
}
