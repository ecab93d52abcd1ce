/*
 * Builds RPC call 144, asking for progress on the named device.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModProgressCall extends RpcCall
{
	private static final int MOD_PROC_PROGRESS = 144;
	private String device;
	
	public ModProgressCall(String device)
	{
		super(MOD_PROC_PROGRESS);
		this.device = device;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		out.writeString(device, 12*7);
		// A zero int always follows the device name, written with width 84.
		out.writeLeInt(0);
	}
}
