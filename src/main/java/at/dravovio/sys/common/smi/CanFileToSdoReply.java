/*
 * Decodes a reply body holding an int error followed by a CanSdoError record, which getErrorInfo
 * exposes through the ISdoError type.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanFileToSdoReply extends RpcReply {

	private int error;
	private ISdoError errorInfo;

	public CanFileToSdoReply(final LeInputStream stream) throws IOException {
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
		// A new error object is made on each decode, so a record obtained earlier is not
		// overwritten.
		errorInfo = new CanSdoError();
		errorInfo.readFrom(stream);
	}

}
