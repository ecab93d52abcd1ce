package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * A reply of a MIO_PROC_DOCMD RPC call.
 */
public class MioDoCmdReply extends RpcReply {
	
	private int retValue;
	private byte[] paramData;
	private int returnSize;
	
	/**
	 * Constructs a MioDoCmdReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 * @param returnSize the expected number of bytes in the return message
	 */
	public MioDoCmdReply(LeInputStream istream, int returnSize) throws IOException {
		setRetCode(istream.readLeInt());
		// Stored before readReply runs, because readReply sizes its buffer from this field.
		this.returnSize = returnSize;
		if (getRetCode() == 0)
			readReply(istream);
	}
	
	/**
	 * Returns the return value.
	 *
	 * @return a bitmask with return values.  
	 */
	public int getRetValue() { return retValue; }
	
	/**
	 * Returns the reply data.
	 *
	 * @return a byte array with the reply data.
	 */
	public byte[] getParamData() { return paramData; }

	/**
	 * Runs only when the return code is 0; otherwise retValue stays 0 and paramData stays null.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		retValue = istream.readLeInt();
		// The buffer size comes from the caller's returnSize, not from the stream, so the caller
		// must know the reply length in advance.
		paramData = new byte[returnSize];
		istream.read(paramData);
	}
}
