/*
 * Decodes an SDO error record of one class byte, one code byte and a short from readLeShort, in
 * that order. The reply classes call readFrom on it through the ISdoError type.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanSdoError implements ISdoError {

	private byte errorClass;
	private byte errorCode;
	private short additionalCode;

	public void readFrom(final LeInputStream stream) throws IOException {
		errorClass = stream.readByte();
		errorCode = stream.readByte();
		additionalCode = stream.readLeShort();
	}

	public short getAdditionalCode() {
		return additionalCode;
	}

	public byte getErrorClass() {
		return errorClass;
	}

	public byte getErrorCode() {
		return errorCode;
	}
}
