/*
 * Parses the reply to a format request, taking the device size as a 64-bit value.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ModFormat64Reply extends RpcReply
{
	private int reboot;
	private long deviceSize;
	
	public ModFormat64Reply(LeInputStream in) throws IOException
    {
	  super(in);
    }
	
	public int getReboot()
	{
		return reboot;
	}
	
	public long getDeviceSize()
	{
		return deviceSize;
	}

	/**
	 * Reads a reboot int, then a long, where ModFormatReply reads a second int instead.
	 */
	protected void readReply(LeInputStream in) throws IOException
	{
		reboot = in.readLeInt();
		deviceSize = in.readLeLong();
	}
}
