package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply to a ModNVResetCall.
 * @see ModNVResetCall
 */
public class ModNVResetReply extends RpcReply
{
	private int reboot;
	
	public ModNVResetReply(LeInputStream in) throws IOException
	{
		super(in);
	}
	
	/**
	 * Returns the reboot value.
	 */
	public int getReboot()
	{
		return reboot;
	}
	
	/**
	 * Reads one little-endian int.
	 */
	protected void readReply(LeInputStream in) throws IOException
	{
		reboot = in.readLeInt();
	}
}
