/*
 * Builds RPC call 136, carrying a device name, a size and a mode.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModFormatCall extends RpcCall
{
	private static final int MOD_PROC_FORMAT = 136;
	private String device;
	private int deviceSize;
	private int mode;
	
	/**
	 * deviceSize is an int here, while ModFormat64Reply reports the size as a long.
	 */
	public ModFormatCall(String device, int deviceSize, int mode)
	{
		super(MOD_PROC_FORMAT);
		this.device = device;
		this.deviceSize = deviceSize;
		this.mode = mode;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		out.writeString(device, 12*7);
		out.writeLeInt(deviceSize);
		out.writeLeInt(mode);
	}
}
