/*
 * Decodes a reply listing IO channel records. readReply reads a count int, then that many
 * ResIOChannelInfo records, each reading its own five ints from the stream, and collects them in a
 * Vector. getEntries and getListLength expose the result.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * This call is returned from a respond to a ResGetIOChannelInfoListCall 
 */
public class ResGetIOChannelInfoListReply extends RpcReply {

    private int listLength;
    private Vector entries;

    public ResGetIOChannelInfoListReply(LeInputStream is) throws IOException {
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
        // A count of zero or below leaves entries as an empty, non-null Vector, while listLength
        // keeps the raw value read, e.g. -1.
        if (listLength > 0) {
            for (int i = 0; i < listLength; i++) {
                ResIOChannelInfo record = new ResIOChannelInfo();
                record.readFrom(is);
                entries.addElement(record);
            }
        }
    }
}
