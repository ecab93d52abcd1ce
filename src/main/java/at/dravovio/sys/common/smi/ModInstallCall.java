/*
 * Builds RPC call 100, whose body is exactly one ModConfig block.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModInstallCall extends RpcCall
{
	private static final int MOD_PROC_INSTALL = 100;
	private ModConfig config;
	
	public ModInstallCall(ModConfig config)
	{
		super(MOD_PROC_INSTALL);
		this.config = config;
	}
	
	/**
	 * Writes nothing of its own. The body layout is entirely ModConfig.writeTo.
	 */
	public void writeTo(LeOutputStream out) throws IOException
	{
	    config.writeTo(out);
	}
}
