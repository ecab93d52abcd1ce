/*
 * Decodes one file attribute record from the stream in its constructor. RfsGetFileAttributesReply
 * and RfsListItem both reuse it.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Calendar;

public class RfsFileAttributes {

    private int fileMode;
    private int dosFileAttributes;
    private Calendar modificationTime;
    private long size;

    /**
     * The mode and attribute fields are unsigned 16-bit values, 0 to 65535, held in ints. The size
     * is unsigned 32-bit held in a long. The modification time is decoded by readTM into a
     * Calendar.
     */
    public RfsFileAttributes(LeInputStream lin) throws IOException {
        fileMode = lin.readLeUnsignedShort();
        dosFileAttributes = lin.readLeUnsignedShort();
        modificationTime = lin.readTM();
        size = lin.readLeUnsignedInt();
    }

    public int getFileMode() {
        return fileMode;
    }

    public int getDosFileAttributes() {
        return dosFileAttributes;
    }

    public Calendar getModificationTime() {
        return modificationTime;
    }

    public long getSize() {
        return size;
    }
}
