/*
 * Decodes a reply whose body is one int error value, read with readLeInt and handed back as is by
 * getError.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanStopNodeReply extends RpcReply {

	private int error;

	public CanStopNodeReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getError() {
		return error;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		error = stream.readLeInt();
	}

}
