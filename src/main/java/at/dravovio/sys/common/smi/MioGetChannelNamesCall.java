package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Requests a range of channel names from one card, bounded by firstIndex and lastIndex.
 */
public class MioGetChannelNamesCall extends RpcCall {
	
	private int cardNumber;
	private int firstIndex;
	private int lastIndex;
	private final static int MIO_PROC_GETCHNAMES = 142;
	/**
	 * Constructs an MioGetChannelNamesCall object.
	 * This method is used to obtain the description string of a certain channel.
	 *
	 * @param cardNumber the number of the MIO card
	 * @param firstIndex the index of the first channel
	 * @param lastIndex the index of the last channel
	 */
	public MioGetChannelNamesCall(int cardNumber, int firstIndex, int lastIndex) {
		super(MIO_PROC_GETCHNAMES); 
		this.cardNumber = cardNumber;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
	}
	
	/**
	 * Write the call data into an output stream.
	 *
	 * @param ostream the LeOuputStream to write the data to.
	 */
	public void writeTo(LeOutputStream ostream) throws IOException {
		// The server expects three little-endian ints in this order: card, first index, last
		// index.
		ostream.writeLeInt(cardNumber);
		ostream.writeLeInt(firstIndex);
		ostream.writeLeInt(lastIndex);
	}
}
