/*
 * Parses the answer to one block of a multi-block write. readReply skips an unsigned int and then
 * reads the block's offset and length. getNewOffset adds the two to give the offset just after the
 * block.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class SviSetMultiBlkReply extends RpcReply
{
    private long offset;
    private long blockLen;

    public SviSetMultiBlkReply(LeInputStream in) throws IOException
    {
        super(in);
    }

    public long getOffset()
    {
        return this.offset;
    }

    public long getBlockLen()
    {
        return this.blockLen;
    }
    
    public long getNewOffset()
    {
        // For example, offset 1900 and blockLen 1900 return 3800.
        return (this.offset + this.blockLen);
    }

    protected void readReply(LeInputStream in) throws IOException
    {
        in.readLeUnsignedInt();
        this.offset = in.readLeUnsignedInt();
        this.blockLen = in.readLeUnsignedInt();
    }
}
