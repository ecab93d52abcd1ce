package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * The call to the SMI interface to reboot.
 */
public class ModRebootCall extends RpcCall
{
	private int mode;
	
	public ModRebootCall(int mode)
	{
		// Procedure number 134.
		super(134);
		this.mode = mode;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
	  out.writeLeInt(mode);
	}
}
