package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Class to encapsulate a RPC call MIO_PROC_XCHANNINFOLST.
 */
public class MioGetExtChannelInfoListCall extends RpcCall {

	private int cardNumber;
	private int firstIndex;
	private int lastIndex;
	/**
	 * The procedure number is 148, which differs from the 152 used by the list-2 variant.
	 */
	private static final int MIO_PROC_XCHANNINFOLST = 148;
	
	/**
	 * Constructs an MioGetExtChannelInfoListCall object.
	 * This method is used to obtain extended information on a MIO card's channels.
	 *
	 * @param cardNumber the number of the card
	 * @param firstIndex the index of the first channel
	 * @param lastIndex the index of the last channel
	 */
	
	public MioGetExtChannelInfoListCall(int cardNumber, int firstIndex, int lastIndex) {
		super(MIO_PROC_XCHANNINFOLST);
		this.cardNumber = cardNumber;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
	}
	
	/**
	 * Three little-endian ints are sent in this order: card, first index, last index.
	 */
	public void writeTo (LeOutputStream ostream) throws IOException {
		ostream.writeLeInt(cardNumber);
		ostream.writeLeInt(firstIndex);
		ostream.writeLeInt(lastIndex);
	}
}
