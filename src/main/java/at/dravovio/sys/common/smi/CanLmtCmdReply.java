/*
 * Decodes a reply body of eight bytes in order: cs, ec and se as single bytes, then five more
 * bytes into the array that getAdditionalInfo returns.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanLmtCmdReply extends RpcReply {

	private byte cs;
	private byte ec;
	private byte se;
	private byte[] buff;

	public CanLmtCmdReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public byte[] getAdditionalInfo() {
		return buff;
	}

	public byte getCimmandSpecifier() {
		return cs;
	}

	public byte getErrorCode() {
		return ec;
	}

	public byte getSpecificError() {
		return se;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		cs = stream.readByte();
		ec = stream.readByte();
		se = stream.readByte();
		// A fresh five-byte array is made per decode and handed to callers directly.
		buff = new byte[5];
		stream.read(buff, 0, 5);
	}

}
