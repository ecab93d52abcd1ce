package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * The call to the SMI interface to set the boot parameters.
 * @see ModSetBootReply 
 */
public class ModSetBootCall extends RpcCall
{
	/**
	 * Procedure number sent by the superclass constructor.
	 */
	private static final int MOD_PROC_SETBOOT = 130;
	private BootInfo info;
	
	public ModSetBootCall(BootInfo info)
	{
		super(MOD_PROC_SETBOOT);
		this.info = info;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
	    // The layout is entirely BootInfo's and must match what ModGetBootReply reads.
	    info.writeTo(out);
	}
}
