/*
 * Builds RPC call 132, whose body is only the mode int.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModNVResetCall extends RpcCall
{
	private static final int MOD_PROC_NVRESET = 132;
	private int mode;
	
	public ModNVResetCall(int mode)
	{
		super(MOD_PROC_NVRESET);
		this.mode = mode;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		out.writeLeInt(mode);
	}
}
