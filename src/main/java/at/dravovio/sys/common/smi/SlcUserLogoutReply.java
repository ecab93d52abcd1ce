/*
 * Parses the reply to a user logout. The body is one little-endian short and three ints, and all
 * four are read and discarded.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class SlcUserLogoutReply extends AbstractSlcReply
{
    public SlcUserLogoutReply(LeInputStream in) throws IOException
    {
        super(in);
    }

    protected void readSlcReply(LeInputStream in)
    throws IOException
    {
        in.readLeShort();
        in.readLeInt();
        in.readLeInt();
        in.readLeInt();
    }
}
