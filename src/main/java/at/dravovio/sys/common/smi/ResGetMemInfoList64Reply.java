/*
 * Decodes a list of 64-bit memory records. readReply reads a count int, then that many
 * ResMemInfo64 records, each reading its own fields from the stream, gathered in a Vector.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * This is the reply to a ResGetMemInfoList64Call.
 */
public class ResGetMemInfoList64Reply extends RpcReply {

    private int listLength;
    private Vector entries;

    public ResGetMemInfoList64Reply(LeInputStream is) throws IOException {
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
        // A count of zero or below gives an empty Vector, while getListLength still returns the
        // raw count, e.g. -1.
        if (listLength > 0) {
            for (int i = 0; i < listLength; i++) {
                ResMemInfo64 record = new ResMemInfo64();
                record.readFrom(is);
                entries.addElement(record);
            }
        }
    }
}
