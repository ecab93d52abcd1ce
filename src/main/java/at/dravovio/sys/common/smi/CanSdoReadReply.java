/*
 * Decodes an SDO read reply: an int error, a CanSdoError record, an int length, then exactly that
 * many data bytes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CanSdoReadReply extends RpcReply implements ISdoReadReply {

	private int error;
	private ISdoError errorInfo;
	private int length;
	private byte[] data;

	public CanSdoReadReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getError() {
		return error;
	}

	public byte[] getData() {
		return data;
	}

	public ISdoError getErrorInfo() {
		return errorInfo;
	}

	public int getLength() {
		return length;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		error = stream.readLeInt();
		errorInfo = new CanSdoError();
		errorInfo.readFrom(stream);
		length = stream.readLeInt();
		// A negative length is rejected before any buffer is made; a length of zero gives an
		// empty, non-null data array.
		if (length < 0) {
			throw new IOException("Invalid SDO data length: " + length);
		}
		// Initial capacity is capped at 4096, so a declared length of 100000 does not reserve that
		// much up front; the buffer grows as bytes arrive.
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 4096));
		for (int i = 0; i < length; i++) {
			buffer.write(stream.readByte());
		}
		data = buffer.toByteArray();
	}

}
