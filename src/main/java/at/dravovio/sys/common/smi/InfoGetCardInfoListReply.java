/*
 * Decodes a card-information list reply: a last-index word, an entry count, then that many
 * InfoCardInfo records collected in a Vector in wire order.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class InfoGetCardInfoListReply extends RpcReply {
    private int last;
    private int listLength;
    private Vector entries;

    public InfoGetCardInfoListReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getLast() {
        return last;
    }

    public Vector getEntries() {
        return entries;
    }

    public int getListLength() {
        return listLength;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // The Vector is created before any read. A zero or negative count therefore leaves it
        // empty rather than null, and the loop reads no records.
        entries = new Vector();
        last = in.readLeInt();
        listLength = in.readLeInt();
		if (listLength > 0) {
			for (int i=0; i < listLength; i++) {
				InfoCardInfo ci = new InfoCardInfo();
				ci.readFrom(in);
				entries.addElement(ci);
			}
		}
    }

}
