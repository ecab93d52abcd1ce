/*
 * Builds RPC call 112, whose body is only the mode int passed to the constructor.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModCopyCfgCall extends RpcCall
{
	private int mode;

	public ModCopyCfgCall(int mode)
	{
		super(112);
		this.mode = mode;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		out.writeLeInt(mode);
	}
}
