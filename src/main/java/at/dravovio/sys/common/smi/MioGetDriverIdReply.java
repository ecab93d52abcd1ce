package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class MioGetDriverIdReply extends RpcReply {
	
	private int driverId;

	/**
	 * Constructs a MioGetDriverIdReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
					   
	public MioGetDriverIdReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns the driver ID.
	 *
	 * @return the id of the driver.
	 */
	public int getDriverId() { return driverId; }
	
	/**
	 * The reply body is one little-endian int holding the driver id.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		driverId = istream.readLeInt();
	}
}
