/*
 * Builds a call whose procedure number is chosen by the caller, so one class serves more than one
 * procedure. The body is only the user id, as a little-endian int.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class VhdResetStopSessionCall extends RpcCall {
	private int userId;

	public VhdResetStopSessionCall(int procId, int userId) {
		super(procId);
		this.userId = userId;
	}

	public void writeTo(LeOutputStream out) throws IOException {
		out.writeLeInt(this.userId);
	}

}
