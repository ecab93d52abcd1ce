/*
 * Builds RPC call 106, which names one application.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModRemoveCall extends RpcCall
{
	private static final int MOD_PROC_REMOVE = 106;
	private String appName;
	
	public ModRemoveCall(String appName)
	{
		super(MOD_PROC_REMOVE);
		this.appName = appName;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		// Uses width 12, the same width ModConfig uses for appName.
		out.writeString(appName, 12);
	}
}
