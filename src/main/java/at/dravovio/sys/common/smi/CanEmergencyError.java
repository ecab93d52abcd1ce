/*
 * Decodes an emergency error record: a short read with readLeShort, one register byte, then a
 * five-byte field.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanEmergencyError {

	private short errorCode;
	private byte errorRegister;
	/**
	 * Allocated once with length 5; readFrom refills it in place, and getErrorField returns this
	 * array itself, so callers see later reads.
	 */
	private byte[] errorField = new byte[5];

	public void readFrom(final LeInputStream stream) throws IOException {
		errorCode = stream.readLeShort();
		errorRegister = stream.readByte();
		for (int i = 0; i < errorField.length; i++) {
			errorField[i] = stream.readByte();
		}
	}

	public short getErrorCode() {
		return errorCode;
	}

	public byte[] getErrorField() {
		return errorField;
	}

	public byte getErrorRegister() {
		return errorRegister;
	}

}
