package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class MioGetExtChannelInfoList2Reply extends RpcReply {
	
	private int listLength;
	private Vector entries;
		
	/**
	 * Constructs a MioGetExtChannelInfoList2Reply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetExtChannelInfoList2Reply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns a vector with properties of the MIO channels.
	 *
	 * @return a vector with the channel list.
	 */
	public Vector getEntries() { return entries; }
	
	/**
	 * Returns the length of the obtained list.
	 *
	 * @return the number of objects that is referenced by 'listLength'.
	 */
	public int getListLength() { return listLength; }
	
	/**
	 * The count is followed by that many MioChannelInfo2 records; a count of zero or less yields
	 * an empty Vector.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		listLength = istream.readLeInt();
		entries = new Vector();
		if (listLength > 0) {
			MioChannelInfo2 entry;
			for (int n = 0; n < listLength; n++) {
				entry = new MioChannelInfo2();
				entry.readFrom(istream); 
				entries.addElement(entry);
			}
		}
	}
}
