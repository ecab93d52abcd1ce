/*
 * Parses a software-update reply, which holds only one reboot int.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ModUpdateSwReply extends RpcReply
{
	private int reboot;
	
	public ModUpdateSwReply(LeInputStream in) throws IOException
	{
	    super(in);
	}
	
	public int getReboot()
	{
		return reboot;
	}
	
	protected void readReply(LeInputStream in) throws IOException
	{
		reboot = in.readLeInt();
	}
}
