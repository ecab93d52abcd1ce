package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Class to encapsulate a RPC call MIO_PROC_XCHANNINFOLST2.
 */
public class MioGetExtChannelInfoList2Call extends RpcCall {

	private int cardNumber;
	private int firstIndex;
	private int lastIndex;
	/**
	 * The procedure number is 152; the constant shares its name with the one in
	 * MioGetExtChannelInfoListCall, which uses 148.
	 */
	private static final int MIO_PROC_XCHANNINFOLST = 152;
	
	/**
	 * Constructs an MioGetExtChannelInfoList2Call object.
	 * This method is used to obtain information on a MIO card's channels.
	 *
	 * @param cardNumber the number of the card
	 * @param firstIndex the index of the first channel
	 * @param lastIndex the index of the last channel
	 */
	
	public MioGetExtChannelInfoList2Call(int cardNumber, int firstIndex, int lastIndex) {
		super(MIO_PROC_XCHANNINFOLST);
		this.cardNumber = cardNumber;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
	}
	
	/**
	 * Writes the call data into an output stream.
	 *
	 * @param ostream the LeOutputStream to write the data to.
	 */
	public void writeTo (LeOutputStream ostream) throws IOException {
		// Three little-endian ints are sent in this order: card, first index, last index.
		ostream.writeLeInt(cardNumber);
		ostream.writeLeInt(firstIndex);
		ostream.writeLeInt(lastIndex);
	}
}
