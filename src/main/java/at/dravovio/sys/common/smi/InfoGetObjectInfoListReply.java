/*
 * Decodes an object-information list reply into the last index and an array of InfoObjectInfo
 * records.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class InfoGetObjectInfoListReply extends RpcReply {
    private int last;
    private InfoObjectInfo entries[];

    public InfoGetObjectInfoListReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getLast() {
        return last;
    }

    public InfoObjectInfo[] getObjects() {
        return entries;
    }

    protected void readReply(LeInputStream in) throws IOException {
        last = in.readLeInt();
        int count = in.readLeInt();
        // A negative count is rejected before any reserved word or record is read. A count of zero
        // passes and ends with an empty array, not null.
        if (count < 0) {
            throw new IOException("Invalid object count: " + count);
        }
        in.skipBytes(12); // Reserved DWORD [3]
		
        // Records are gathered in a Vector, then copied into an array of exactly that length, so a
        // count of 3 gives a three-element array in wire order.
        Vector list = new Vector();
		for (int i=0; i < count; i++)	{
            InfoObjectInfo oi = new InfoObjectInfo();
            oi.readFrom(in);
            list.addElement(oi);
		}
        entries = new InfoObjectInfo[list.size()];
        list.copyInto(entries);
    }

}
