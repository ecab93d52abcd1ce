/*
 * Holds a list of driver entries. They are either decoded from the stream by readReply or wrapped
 * from a Vector the caller already has.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class InfoGetDrvInfoListReply extends RpcReply {
    private int listLength;
    private Vector entries;

    public InfoGetDrvInfoListReply(LeInputStream in) throws IOException {
        super(in);
    }

    public InfoGetDrvInfoListReply(Vector entries) {
        // The count comes from the Vector's size, and the Vector itself is kept rather than
        // copied. Later changes to it show through getEntries but not through getListLength.
        this.listLength = entries.size();
        this.entries = entries;
    }

    public Vector getEntries() {
        return entries;
    }

    public int getListLength() {
        return listLength;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // A count of zero or less yields an empty Vector.
        listLength = in.readLeInt();
        entries = new Vector();
		if (listLength > 0) {
			for (int i=0; i < listLength; i++) {
				InfoDrvInfo di = new InfoDrvInfo();
				di.readFrom(in);
				entries.addElement(di);
			}
		}
    }

}
