/*
 * Decodes a reply whose body is one string of fixed width 24, read with readString and returned by
 * getNetworkName.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanGetNetNameReply extends RpcReply {

	private String netName;

	public CanGetNetNameReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public String getNetworkName() {
		return netName;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		netName = stream.readString(24);
	}

}
