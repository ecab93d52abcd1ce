/*
 * Decodes a reply whose body is one int read with readLeInt and kept as the node state that
 * getState returns.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanGetNodeStateReply extends RpcReply {

	private int state;

	public CanGetNodeStateReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getState() {
		return state;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		state = stream.readLeInt();
	}

}
