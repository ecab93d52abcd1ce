package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * A reply of a  MIO_PROC_GETSEL RPC call.
 */

public class MioGetSelectReply extends RpcReply {
	
	private int select;

	/**
	 * Constructs a MioGetSelectReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetSelectReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns if a channel is selected for an SMI call.
	 *
	 * @return an integer value that indicates the selection.
	 */
	public int getSelection() { return select; }
	
	/**
	 * The reply body is one little-endian int holding the selection value.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		select = istream.readLeInt();
	}
}
