/*
 * Builds one call of a write that spans several blocks, using procedure 10020. The constructor
 * sets the block length to the remaining bytes, capped at 1900, and computes how many bytes remain
 * after this block. writeTo sends offset, block length, remaining bytes and buffer id, followed by
 * the matching slice of buff.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.svi.SviVariable;

import java.io.IOException;

public class SviSetMultiBlkCall extends RpcCall
{
    private long bufferId;
    private long offset;
    private long remBytes;
    private long blockLen;
    private byte[] buff;

    public SviSetMultiBlkCall(
    final long         bufferId,
    final long         offset,
    final SviVariable  var,
    final byte[]       buff)
    {
        // Without a header length, the total size is only the variable's length.
        this(bufferId, offset, var, buff, 0);
    }

    public SviSetMultiBlkCall(
    final long         bufferId,
    final long         offset,
    final SviVariable  var,
    final byte[]       buff,
    final long         headerLen)
    {
        super(10020);
        this.bufferId   = bufferId;
        this.offset     = offset;
        this.buff       = buff;
        // Bytes left from this offset. For example, with length 5000, header 0 and offset 1900,
        // this gives 3100.
        this.remBytes   = var.getLen() + headerLen - offset;
        if (this.remBytes > 1900L)
        {
            this.blockLen = 1900L;
        }
        else
        {
            this.blockLen = this.remBytes;
        }
        // This is the count left after this block. With 3100 left, the block is 1900 and 1200
        // remain. At offset 3800, the block is 1200 and 0 remain.
        this.remBytes = var.getLen() + headerLen - offset - this.blockLen;
    }

    public void writeTo(LeOutputStream out) throws IOException
    {
        out.writeLeInt((int)this.offset);
        out.writeLeInt((int)this.blockLen);
        out.writeLeInt((int)this.remBytes);
        out.writeLeInt((int)this.bufferId);
        // The offset indexes buff directly, so buff must hold at least headerLen plus the
        // variable's length in bytes.
        out.write(this.buff, (int)this.offset, (int)this.blockLen);
    }
}
