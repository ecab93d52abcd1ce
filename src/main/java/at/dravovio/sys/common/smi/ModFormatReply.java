package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply to a ModFormatCall.
 * @see ModFormatCall
 */
public class ModFormatReply extends RpcReply
{
	private int reboot;
	private int deviceSize;
	
	public ModFormatReply(LeInputStream in) throws IOException
	{
		super(in);
	}
	
	/**
	 * Returns the device size.
	 */
	public int getDeviceSize()
	{
		return deviceSize;
	}
	
	/**
	 * Returns the reboot value.
	 */
	public int getReboot()
	{
		return reboot;
	}
	
	/**
	 * Reads two little-endian ints in this order: reboot first, then the 32-bit device size.
	 */
	protected void readReply(LeInputStream in) throws IOException
	{
		reboot = in.readLeInt();
		deviceSize = in.readLeInt();
	}
}
