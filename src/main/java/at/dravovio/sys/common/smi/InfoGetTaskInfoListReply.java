/*
 * Decodes a task-information list reply. A header of last index, an eight-byte total time, a
 * time-unit code and an entry count comes first, then that many InfoTaskInfo records appended to a
 * Vector in wire order.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class InfoGetTaskInfoListReply extends RpcReply {
    private int last;
    private long totalTime;
    private int unitsTime;
    private int listLength;
    private Vector entries;

    public InfoGetTaskInfoListReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getLast() {
        return last;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public int getUnitsTime() {
        return unitsTime;
    }

    public Vector getEntries() {
        return entries;
    }

    public int getListLength() {
        return listLength;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // Created first so that getEntries returns an empty Vector, not null, when the count is
        // zero or negative.
        entries = new Vector();
        // The header is 4 + 8 + 4 + 4 = 20 bytes before the first record.
        last = in.readLeInt();
        totalTime = in.readLeLong();
        unitsTime = in.readLeInt();
        listLength = in.readLeInt();
		if (listLength > 0) {
			for (int i=0; i<listLength; i++) {
				InfoTaskInfo ti = new InfoTaskInfo();
                ti.readFrom(in);
                entries.addElement(ti);
			}
		}
    }

}
