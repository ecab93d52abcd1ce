/*
 * Holds one set of CPU run and cycle timing statistics read from a little-endian stream. A caller
 * creates it with the no-argument constructor, calls readFrom once to fill it, then reads the
 * values through the getters, which return zeros before readFrom has run.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class InfoCpuTime {
    private long runTotal;  
    private long runMin;  
    private long runMax;
    private long runAverage;
    private long cycleMin;
    private long cycleMax;
    private long cycleAverage;  
    
    public InfoCpuTime() {
        super();
    }
    
    /**
     * Reads 32 bytes: an eight-byte total, then six unsigned four-byte words, in the order min,
     * max, average, first for run and then for cycle.
     */
    public void readFrom(LeInputStream in) throws IOException {
        runTotal = in.readLeLong();
        runMin = in.readLeUnsignedInt();
        runMax = in.readLeUnsignedInt();
        runAverage = in.readLeUnsignedInt();
        cycleMin = in.readLeUnsignedInt();
        cycleMax = in.readLeUnsignedInt();
        cycleAverage = in.readLeUnsignedInt();
    }

    public long getCycleAverage() {
        return cycleAverage;
    }

    public long getCycleMax() {
        return cycleMax;
    }

    public long getCycleMin() {
        return cycleMin;
    }

    public long getRunAverage() {
        return runAverage;
    }

    public long getRunMax() {
        return runMax;
    }

    public long getRunMin() {
        return runMin;
    }

    public long getRunTotal() {
        return runTotal;
    }

}
