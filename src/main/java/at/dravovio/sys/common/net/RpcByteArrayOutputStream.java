package at.dravovio.sys.common.net;

import java.io.ByteArrayOutputStream;

/**
 *         Extends ByteArrayOutputStream with direct access to the internal buffer,
 *         as needed by the Rpc client/server.
 */
public class RpcByteArrayOutputStream extends ByteArrayOutputStream {
	/**
	 * Creates a new <code>RpcByteArrayOutputStream</code> instance.
	 */
	public RpcByteArrayOutputStream() {
		super();
	}

	/**
	 * Creates a new <code>RpcByteArrayOutputStream</code> instance.
	 *
	 * @param size
	 *            an <code>int</code> value
	 */
	public RpcByteArrayOutputStream(int size) {
		super(size);
	}

	/**
	 * Returns the internal array itself, not a copy; only the first size() bytes are valid, and a
	 * later write may swap in a new array.
	 */
	public byte[] getBuff() {
		return buf;
	}
}
