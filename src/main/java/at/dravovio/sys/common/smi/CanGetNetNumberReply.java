/*
 * Decodes a reply whose body is one int read with readLeInt; getNetworkNumber returns it exactly
 * as read, with no range check.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanGetNetNumberReply extends RpcReply {

	private int netNumber;

	public CanGetNetNumberReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getNetworkNumber() {
		return netNumber;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		netNumber = stream.readLeInt();
	}

}
