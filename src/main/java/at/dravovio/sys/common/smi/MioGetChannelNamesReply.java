package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class MioGetChannelNamesReply extends RpcReply {

	private int listLength;
	private java.util.Vector entries;
	
	/**
	 * Constructs a MioGetChannelNamesReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
					   
	public MioGetChannelNamesReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns a vector with properties of the MIO channels.
	 *
	 * @return a vector with the channel list.
	 */
	public java.util.Vector getEntries() { return entries; }
	
	/**
	 * Returns the length of the obtained list.
	 *
	 * @return the number of objects that is referenced by 'listLength'.
	 */	
	public int getListLength() { return listLength; }
	
	/**
	 * The entry count is read first, and then that many MioChannelName records follow back to
	 * back.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		listLength = istream.readLeInt();
		entries = new java.util.Vector();
		// A zero or negative count leaves entries as an empty Vector, never null.
		if (listLength > 0) {
			MioChannelName entry;
			for (int n=0; n<listLength; n++) {
				entry = new MioChannelName();
				entry.readFrom(istream);
				entries.addElement(entry);
			}
		}
	}
}
