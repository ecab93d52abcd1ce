/*
 * Decodes one directory entry: a discarded next-entry pointer, an attribute record, then a
 * length-prefixed name.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsListItem {

    private RfsFileAttributes attributes;
    private String name;

    public RfsListItem(LeInputStream lin) throws IOException {
        // The next-entry pointer is read only to reach the attribute record that follows it.
        long nextEntryPtr = lin.readLeUnsignedInt();
        attributes = new RfsFileAttributes(lin);
        int nameLength = lin.readLeInt();
        // A negative length is rejected before reading the name. Zero is passed on to readString
        // unchanged.
        if (nameLength < 0) {
            throw new IOException("Invalid name length: " + nameLength);
        }
        name = lin.readString(nameLength);
    }

    public RfsFileAttributes getAttributes() {
        return attributes;
    }

    public String getName() {
        return name;
    }
}
