/*
 * Parses one part of a buffer that is sent in several blocks. readReply reads the offset, the
 * block length and the element count as unsigned ints. The constructor then copies the block into
 * the buffer supplied by the caller and advances offset past the block.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class SviGetMultiBlkReply extends RpcReply
{
    private long offset;
    private long blockLen;
    private long numBufElem;
    private byte[] buffer;

    public SviGetMultiBlkReply(LeInputStream in, byte[] buffer) throws IOException
    {
        super(in);
        this.buffer = buffer;
        // The block follows the parameters; it is read here, as the buffer is not yet set during
        // super(in).
        if (getRetCode() >= 0)
        {
            // The buffer must hold at least offset + blockLen bytes, because the block is stored
            // at its own offset in the buffer.
            in.read(this.buffer, (int)this.offset, (int)this.blockLen);
            // After the copy, getOffset reports the end of the received data. For example, offset
            // 1900 and blockLen 1900 give 3800.
            this.offset = this.offset + this.blockLen;
        }
    }

    public long getOffset()
    {
        return this.offset;
    }

    public long getblockLen()
    {
        return this.blockLen;
    }

    public long getNumBufElem()
    {
        return this.numBufElem;
    }

    public byte[] getBuffer()
    {
        return this.buffer;
    }

    protected void readReply(LeInputStream in) throws IOException
    {
        this.offset         = in.readLeUnsignedInt();
        this.blockLen       = in.readLeUnsignedInt();
        this.numBufElem     = in.readLeUnsignedInt();
    }
}
