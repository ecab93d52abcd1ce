/*
 * Holds one memory-area record in the 64-bit layout. It has the same fields as ResMemInfo, but
 * size and free are read as signed 64-bit longs and trailing padding is consumed.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ResMemInfo64 implements IResMemInfo {

    private String name;
    private int type;
    private int organisation;
    private long size;
    private long free;
    private int state;

    public ResMemInfo64() {
        // empty Constructor
    }

    /**
     * After the 24-wide name, the fixed fields take 68 bytes: 4+4+8+8+4, plus 40 of padding.
     */
    public void readFrom(LeInputStream lin) throws IOException {
        name = lin.readString(24);
        type = lin.readLeInt();
        organisation = lin.readLeInt();
        size = lin.readLeLong();
        free = lin.readLeLong();
        state = lin.readLeInt();
        // Ten int reads consume the 40 trailing bytes so the stream ends past this record.
        // Dropping them would make the next record start inside the padding.
        for (int i = 0; i < 10; i++) {
            lin.readLeInt(); // last empty 40 bytes
        }
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getOrganisation() {
        return organisation;
    }

    public long getSize() {
        return size;
    }

    public long getFreeSpace() {
        return free;
    }

    public int getState() {
        return state;
    }

}
