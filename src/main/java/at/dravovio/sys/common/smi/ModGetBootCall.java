package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * The call to the SMI interface to get the boot parameters.
 * @see ModGetBootReply
 */
public class ModGetBootCall extends RpcCall
{
	/**
	 * Procedure number sent by the superclass constructor.
	 */
	private static final int MOD_PROC_GETBOOT = 128;
	
	public ModGetBootCall()
	{
		super(MOD_PROC_GETBOOT);
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		// A single zero word forms the body even though the call takes no parameters.
		out.writeLeInt(0);
	}
}
