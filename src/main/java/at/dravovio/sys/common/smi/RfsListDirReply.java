/*
 * Parses one page of a directory listing into an end-of-directory flag and a list of RfsListItem
 * entries.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RfsListDirReply extends RpcReply {

    private int endOfDir;
    private List entries;

    public RfsListDirReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    /**
     * Any non-zero value means the listing has no further pages.
     */
    public boolean isEndOfDir() {
        return endOfDir != 0;
    }

    public List getEntries() {
        return entries;
    }

    protected void readReply(LeInputStream lin) throws IOException {
        // The item count is read as unsigned 32-bit. The four words after it are consumed, and
        // only the end flag is kept.
        long itemCount = lin.readLeUnsignedInt();
        endOfDir = lin.readLeInt();
        int deviceDescriptor = lin.readLeInt();
        int fileHandle = lin.readLeInt();
        int ready = lin.readLeInt();

        entries = new ArrayList();
        // Each RfsListItem reads its own bytes from the stream, so the entries must be parsed in
        // order. A count of zero leaves the list empty.
        for (int i = 0; i < itemCount; i++) {
            RfsListItem item = new RfsListItem(lin);
            entries.add(item);
        }

    }
}
