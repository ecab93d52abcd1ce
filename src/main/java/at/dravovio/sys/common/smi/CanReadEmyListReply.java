/*
 * Decodes a counted list: an int count, then that many CanEmergencyEntry records, each read in
 * turn from the same stream into a raw Vector.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class CanReadEmyListReply extends RpcReply {

	private int listLength;

	@SuppressWarnings("rawtypes")
	private Vector entries;

	public CanReadEmyListReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getListLength() {
		return listLength;
	}

	@SuppressWarnings("unchecked")
	public Vector getEntries() {
		return entries;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		listLength = stream.readLeInt();
		entries = new Vector();
		// A zero or negative count yields an empty Vector, while getListLength still reports the
		// count as read, for example -1.
		if (listLength > 0) {
			for (int i = 0; i < listLength; i++) {
				final CanEmergencyEntry entry = new CanEmergencyEntry();
				entry.readFrom(stream);
				entries.addElement(entry);
			}
		}
	}

}
