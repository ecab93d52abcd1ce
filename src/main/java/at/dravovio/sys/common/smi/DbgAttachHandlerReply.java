/*
 * Decodes a reply body of three ints: callbackId, then mode, then one more that is read and
 * dropped.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgAttachHandlerReply extends RpcReply {

	private int callbackId;
	private int mode;

	public DbgAttachHandlerReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getCallbackId() {
		return callbackId;
	}

	public int getMode() {
		return mode;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		callbackId = stream.readLeInt();
		mode = stream.readLeInt();
		// Consumed only so that reading ends after the whole body.
		stream.readLeInt();
	}

}
