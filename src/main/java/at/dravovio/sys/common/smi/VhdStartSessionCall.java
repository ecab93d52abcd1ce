/*
 * Builds the RPC call for procedure 102, which starts a session. The body is the user name at
 * length 44, then the delay time as a little-endian int, then whatever the session mode object
 * writes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.module.IVhdSessionMode;
import at.dravovio.sys.common.module.VhdSessionModeNormal;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class VhdStartSessionCall extends RpcCall {
	private String userName;
	private int delayTime;
	private IVhdSessionMode mode;

	public VhdStartSessionCall(String userName, int delayTime) {
		// If no mode is given, VhdSessionModeNormal is used.
		this(userName, delayTime, new VhdSessionModeNormal());
	}

	public VhdStartSessionCall(String userName, int delayTime, IVhdSessionMode mode) {
		super(102);
		this.userName = userName;
		this.delayTime = delayTime;
		this.mode = mode;
	}

	public void writeTo(LeOutputStream out) throws IOException {
		out.writeString(this.userName, 44);
		out.writeLeInt(this.delayTime);
		// The mode must not be null, because its writeTo is called directly here.
		this.mode.writeTo(out);
	}
}
