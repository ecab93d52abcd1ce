/*
 * Builds the request for procedure 10. Its body is the given name, written with writeString at
 * length 12. SmiGetInfoReply parses the matching answer.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class SmiGetInfoCall extends RpcCall
{
    private String name;

    private static final int SMI_PROC_GETINFO = 10;

    public SmiGetInfoCall(String name)
    {
        super(SMI_PROC_GETINFO);
        this.name = name;
    }

    public void writeTo(LeOutputStream stream) throws IOException
    {
        stream.writeString(this.name, 12);
    }
}
