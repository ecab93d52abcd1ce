/*
 * Parses a system-config reply into a reboot flag and a line number.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ModSysCfgReply extends RpcReply
{
	private int reboot;
	private int lineNumber;
	
	/**
	 * Reads nothing, so reboot and lineNumber keep their default 0 and isRebootNecessary returns
	 * false.
	 */
	public ModSysCfgReply()
	{
	}
	
	public ModSysCfgReply(LeInputStream in) throws IOException
	{
	    super(in);
	}
	
	public boolean isRebootNecessary()
	{
		// Only the exact value 1 counts. For example, a reply value of 2 gives false.
		if(reboot == 1)
			return true;
		else
			return false;
	}
	
	public int getLineNumber()
	{
		return lineNumber;
	}
	
	protected void readReply(LeInputStream in) throws IOException
	{
		reboot = in.readLeInt();
		lineNumber = in.readLeInt();
	}
}
