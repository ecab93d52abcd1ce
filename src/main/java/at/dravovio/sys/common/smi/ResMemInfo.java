/*
 * Holds one memory-area record read from a stream with 32-bit sizes. It can also be filled
 * directly through the six-argument constructor.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ResMemInfo implements IResMemInfo {

    private String name;
    private int type;
    private int organisation;
    private long size;
    private long free;
    private int state;

    /**
     * Leaves every field at its default, null name and zero numbers, until readFrom fills it.
     */
    public ResMemInfo() {
        // empty Constructor
    }

    public ResMemInfo(String name, int type, int organisation, long size, long free, int state) {
        this.name = name;
        this.type = type;
        this.organisation = organisation;
        this.size = size;
        this.free = free;
        this.state = state;
    }

    /**
     * Layout: a 24-wide name, two ints, then size and free as unsigned 32-bit values, then state.
     * Widening to long keeps large sizes positive, so 0xFFFFFFFF reads as 4294967295 rather than
     * -1.
     */
    public void readFrom(LeInputStream lin) throws IOException {
        name = lin.readString(24);
        type = lin.readLeInt();
        organisation = lin.readLeInt();
        size = lin.readLeUnsignedInt();
        free = lin.readLeUnsignedInt();
        if (free == Long.MAX_VALUE) {
            // indeterminate ... unable to calculate
            free = -1;
        }
        state = lin.readLeInt();
    }

    /**
     * Returns the same value as getFreeSpace.
     */
    public long getFree2() {
        return free;
    }

    public String getName() {
        return name;
    }

    public int getOrganisation() {
        return organisation;
    }

    public long getSize() {
        return size;
    }

    /**
     * Returns exactly what getSize returns.
     */
    public long getSize2() {
        return size;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    /**
     * Delegates to getFree2, so both getters always agree.
     */
    public long getFreeSpace() {
        return getFree2();
    }
}
