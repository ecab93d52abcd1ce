/*
 * Parses a progress reply carrying a reboot int and two 64-bit sizes, then 32 trailing ints.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ModProgress64Reply extends RpcReply
{
	private int reboot;
	private long doneSize;
	private long wholeSize;
	
	public ModProgress64Reply(LeInputStream in) throws IOException
	{
		super(in);
	}
	
	public int getReboot()
	{
		return reboot;
	}
	
	public long getDoneSize()
	{
		return doneSize;
	}
	
	public long getWholeSize()
	{
		return wholeSize;
	}
	
	protected void readReply(LeInputStream in) throws IOException
	{
		reboot = in.readLeInt();
		doneSize = in.readLeLong();
		wholeSize = in.readLeLong();
		
		// Reads the 32 trailing ints only to consume them. Their values are dropped.
		for(int i = 0 ; i < 32; i++)
		{
			in.readLeInt();
		}
	}
}
