/*
 * Decodes an SDO write reply: an int error, then a CanSdoError record, both exposed through
 * getError and getErrorInfo for ISdoWriteReply callers.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanSdoWriteReply extends RpcReply implements ISdoWriteReply {

	private int error;
	private ISdoError errorInfo;

	public CanSdoWriteReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getError() {
		return error;
	}

	public ISdoError getErrorInfo() {
		return errorInfo;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		error = stream.readLeInt();
		errorInfo = new CanSdoError();
		errorInfo.readFrom(stream);
	}

}
