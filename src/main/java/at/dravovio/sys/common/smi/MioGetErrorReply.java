package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/** A reply for a MioGetErrorCall. */

public class MioGetErrorReply extends RpcReply {
	
	private int errorCode;

	/**
	 * Constructs a MioGetErrorReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
					   
	public MioGetErrorReply(LeInputStream istream) throws IOException {
		super(istream);
	}

	/**
	 * Returns the return value of an Get Last Error call.
	 *
	 * @return an integer value that specifies the Error.
	 */
	public int getErrorCode() { return errorCode; }

	/**
	 * The reply body is one little-endian int holding the error code.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		 errorCode = istream.readLeInt();
	}
}
