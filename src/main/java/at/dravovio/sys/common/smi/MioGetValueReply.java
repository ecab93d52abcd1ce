package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class MioGetValueReply extends RpcReply {
	
	private int value;

	/**
	 * Constructs a MioGetValueReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetValueReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns the value on the currently selected channel of a MIO card.
	 *
	 * @return an integer value with the current value
	 */
	public int getValue() { return value; }
	
	/**
	 * The reply body is one little-endian int holding the channel value.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		value = istream.readLeInt();
	}
}
