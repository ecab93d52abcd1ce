package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply of a get card mode call.
 */
public class MioGetCardModeReply extends RpcReply {

	private int cardMode;
	
	/**
	 * Constructs a MioGetCardModeReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetCardModeReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns the mode of a PLC card.
	 *
	 * @return a value that specifies the PLC mode.
	 */
	public int getCardMode() { return cardMode; }

	/**
	 * The reply body is one little-endian int holding the card mode.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		cardMode = istream.readLeInt();
	}
}
