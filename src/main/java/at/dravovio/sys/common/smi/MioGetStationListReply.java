package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/** A reply of a MioGetStationListCall. */
public class MioGetStationListReply extends RpcReply {
	
	private int listLength;	
	private Vector entries;
	
	/** 
	 * Constructs a MioGetStationListReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetStationListReply(LeInputStream istream) throws IOException {
		super(istream);
	}

	/**
	 * Returns a vector with properties of the MIO stations.
	 *
	 * @return a vector with the station list.
	 */
	public Vector getEntries() { return entries; }
	
	/**
	 * Returns the length of the obtained list.
	 * 
	 * @return the number of objects that is referenced by 'listLength'.
	 */
	public int getListLength() { return listLength; }
	
	/**
	 * The count is followed by that many MioStationInfo records; a count of zero or less yields an
	 * empty Vector.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		MioStationInfo entry;
		listLength = istream.readLeInt();
		entries = new Vector();
		if (listLength > 0) {
			for (int n=0; n<listLength; n++) {
				entry = new MioStationInfo();
				entry.readFrom(istream); 
				entries.addElement(entry);
			}
		}
	}
}
