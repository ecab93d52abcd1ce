/*
 * Builds RPC call 102: the same ModConfig block as ModInstallCall, followed by a main class name.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModJavaInstallCall extends RpcCall
{
	private static final int MOD_PROC_JAVAINSTALL = 102;
	private ModConfig config;
	private String mainClass;
	
	public ModJavaInstallCall(ModConfig config, String mainClass)
	{
		super(MOD_PROC_JAVAINSTALL);
		this.config = config;
		this.mainClass = mainClass;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
	    config.writeTo(out);
        // mainClass is written after the whole config block, using width 12*7 = 84. It must stay
        // last.
        out.writeString(mainClass, 12*7);
	}
}
