/*
 * Parses the reply to a user login. After the base header, it keeps only the rights bitmask from
 * the body.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class SlcUserLoginReply extends AbstractSlcReply
{
    private int userRights;

    public SlcUserLoginReply(LeInputStream in) throws IOException
    {
        super(in);
    }

    public int getUserRights()
    {
        return this.userRights;
    }

    protected void readSlcReply(LeInputStream in)
    throws IOException
    {
        in.readLeShort();
        // The rights mask is the first int after the leading short. The three ints that follow are
        // read only to consume them.
        this.userRights = in.readLeInt();
        in.readLeInt();
        in.readLeInt();
        in.readLeInt();
    }
}
