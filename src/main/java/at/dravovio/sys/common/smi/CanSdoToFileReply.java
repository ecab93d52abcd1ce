/*
 * Decodes a reply body of an int error followed by a CanSdoError record.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanSdoToFileReply extends RpcReply {

	private int error;
	private ISdoError errorInfo;

	public CanSdoToFileReply(final LeInputStream stream) throws IOException {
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
		// Creating the error object first does not change the wire order: the int is still read
		// before the record.
		errorInfo = new CanSdoError();
		error = stream.readLeInt();
		errorInfo.readFrom(stream);
	}

}
