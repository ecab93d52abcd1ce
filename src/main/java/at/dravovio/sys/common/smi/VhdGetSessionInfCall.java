/*
 * Builds the RPC call for procedure 108, which asks for session information. The user id is
 * written as a little-endian int, followed by the name at length 44.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class VhdGetSessionInfCall extends RpcCall {
	private int userId;
	private String name;

	public VhdGetSessionInfCall(int userId, String name) {
		super(108);
		this.userId = userId;
		this.name = name;
	}

	public void writeTo(LeOutputStream out) throws IOException {
		out.writeLeInt(userId);
		out.writeString(this.name, 44);
	}

}
