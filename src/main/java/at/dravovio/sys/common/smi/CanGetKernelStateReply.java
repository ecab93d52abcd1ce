/*
 * Decodes a reply whose body is one int read with readLeInt and returned unchanged by getState; no
 * value is interpreted here.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanGetKernelStateReply extends RpcReply {

	private int state;

	public CanGetKernelStateReply(final LeInputStream stream) throws IOException {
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
