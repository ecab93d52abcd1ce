/*
 * Builds the RPC call for procedure 10002, which writes a single value. The address goes first,
 * and then the variable writes its own value. No length field is sent, unlike the block call.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.svi.SviVariable;

import java.io.IOException;

public class SviSetValCall extends RpcCall {
	private SviVariable var;

	public SviSetValCall(SviVariable var) {
		super(10002);
		this.var = var;
	}
	public void writeTo(LeOutputStream out) throws IOException {
		out.writeLong(var.getSviAddress());
		var.writeTo(out);
	}
}
