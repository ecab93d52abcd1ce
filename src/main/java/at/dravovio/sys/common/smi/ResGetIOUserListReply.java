/*
 * Decodes the users of an IO resource. readReply reads a count int, then that many ResUserInfo
 * records, each reading itself from the stream in turn, and gathers them in a Vector.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * This data structure is used to transfer the users of an IO resource.
 */
public class ResGetIOUserListReply extends RpcReply {

    private int listLength;
    private Vector entries;

    public ResGetIOUserListReply(LeInputStream is) throws IOException {
        super(is);
    }

    public Vector getEntries() {
        return entries;
    }

    public int getListLength() {
        return listLength;
    }

    protected void readReply(LeInputStream is) throws IOException {
        listLength = is.readLeInt();
        entries = new Vector();
        // Non-positive counts give an empty Vector, but getListLength still reports the raw count,
        // so it can be negative and differ from entries.size().
        if (listLength > 0) {
            for (int i = 0; i < listLength; i++) {
                ResUserInfo record = new ResUserInfo();
                record.readFrom(is);
                entries.addElement(record);
            }
        }
    }
}
