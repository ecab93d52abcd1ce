/*
 * Decodes a list of library records. A leading count int is followed by that many ResLibInfo
 * entries, each reading a 16-character name, an attribute int and a version, collected in a
 * Vector.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * This reply is related to a ResGetLibInfoListCall.
 */
public class ResGetLibInfoListReply extends RpcReply {

    private int listLength;
    private Vector entries;

    public ResGetLibInfoListReply(LeInputStream is) throws IOException {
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
        // A count of zero or below yields an empty Vector, while listLength keeps the raw value
        // read.
        if (listLength > 0) {
            for (int i = 0; i < listLength; i++) {
                ResLibInfo record = new ResLibInfo();
                record.readFrom(is);
                entries.addElement(record);
            }
        }
    }

}
