/*
 * Builds RPC call 140, asking about one file given as a mode, a path and a name.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModGetFileInfoCall extends RpcCall
{
	private String remotePath;
	private String remoteName;
	private int mode;
	
	public ModGetFileInfoCall(int mode, String remotePath, String remoteName)
	{
		super(140);
		this.mode = mode;
		this.remotePath = remotePath;
		this.remoteName = remoteName;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		out.writeLeInt(mode);
		out.writeString(remotePath, 12*7);
		// The name gets width 16, while the path uses 12*7 = 84.
		out.writeString(remoteName, 16);
	}
}
