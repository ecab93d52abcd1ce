package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class MioGetChannelTypesReply extends RpcReply {

	private int listLength;
	private Vector entries;
	
		/**
	 * Constructs a MioGetChannelTypesReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
					   
	public MioGetChannelTypesReply(LeInputStream istream) throws IOException {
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
	 * The entry count is read first, and then that many MioChannelType records follow back to
	 * back.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		listLength = istream.readLeInt();
		entries = new Vector();
		// A zero or negative count leaves entries as an empty Vector, never null.
		if (listLength > 0) {
			MioChannelType entry;
			for (int n=0; n<listLength; n++) {
				entry = new MioChannelType();
				entry.readFrom(istream);
				entries.addElement(entry);
			}
		}
	}
}
