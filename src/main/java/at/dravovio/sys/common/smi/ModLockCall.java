/*
 * Builds RPC call 114, carrying a mode, an object number and this machine's address.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;
import java.net.InetAddress;

public class ModLockCall extends RpcCall
{
	private int mode;
	private int object;
	
	public ModLockCall(int mode, int object)
	{
		super(114);
		this.mode 		= mode;
		this.object		= object;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		
	    // Looked up on every write. getAddress returns raw bytes, four for IPv4 and sixteen for
	    // IPv6. A failed lookup raises UnknownHostException, which is an IOException.
	    byte[] localhost = InetAddress.getLocalHost().getAddress();
	    out.writeLeInt(mode);
	    out.writeLeInt(object);
	    out.write(localhost);
	    // A zero int is written after the address bytes.
	    out.writeLeInt(0);
	}
}
