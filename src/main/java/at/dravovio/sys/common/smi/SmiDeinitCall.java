/*
 * Builds the RPC call for procedure 4. Its body is only the given name, written with writeString
 * at length 12.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class SmiDeinitCall extends RpcCall {
	private String name;
	public SmiDeinitCall(String name) {
		super(4);
		this.name = name;
	}
	
	public void writeTo(LeOutputStream out) throws IOException {
		out.writeString(name, 12);
	}

}
