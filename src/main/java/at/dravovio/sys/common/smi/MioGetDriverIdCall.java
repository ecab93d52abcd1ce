package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Asks the server for the driver id of a given card number.
 */
public class MioGetDriverIdCall extends RpcCall {

	private int cardNumber;
	private final static int MIO_PROC_GETDRV = 100;

	/**
	 * Constructs a MioGetDriverIdCall object.
	 * This call is provided by the client to obtain the RPC-server's driverId
	 * corresponding to a cardNumber.
	 *
	 * @param cardNumber number of the card which must be selected
	 */
	public MioGetDriverIdCall(int cardNumber) {
		super(MIO_PROC_GETDRV);
		this.cardNumber = cardNumber;
	}
	
	/**
	 * Writes the call data into an output stream.
	 *
	 * @param ostream the LeOuputStream to write the data to.
	 */
	public void writeTo(LeOutputStream ostream) throws IOException {
		// The only payload is the card number as a little-endian int.
		ostream.writeLeInt(cardNumber);
	}
}
