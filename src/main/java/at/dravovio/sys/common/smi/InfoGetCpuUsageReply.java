/*
 * Decodes a CPU usage reply into a time-unit code, four eight-byte counters and two fixed tables
 * of ten per-task-group values. The getters return the stored arrays themselves, so a caller that
 * writes into one changes this reply's data.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class InfoGetCpuUsageReply extends RpcReply {
   private int unitsTime;
   private long cpuUsage100;
   private long cpuUsage1000;
   private long cpuUsageTotal;
   private long totalTime;
   private int[] taskGroupMaxRun;
   private int[] taskGroupAllowed;

    public InfoGetCpuUsageReply(LeInputStream in) throws IOException {
        super(in);
    }

    public long getCpuUsage100() {
        return cpuUsage100;
    }

    public long getCpuUsage1000() {
        return cpuUsage1000;
    }

    public long getCpuUsageTotal() {
        return cpuUsageTotal;
    }

    public int[] getTaskGroupAllowed() {
        return taskGroupAllowed;
    }

    public int[] getTaskGroupMaxRun() {
        return taskGroupMaxRun;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public int getUnitsTime() {
        return unitsTime;
    }

    /**
     * Fresh arrays on each read leave arrays already handed to callers unchanged. The layout is 4
     * + 32 + 16 + 40 + 40 + 16 = 148 bytes: the unit word, four longs, four reserved words, both
     * tables, then four more reserved words.
     */
    protected void readReply(LeInputStream in) throws IOException {
        taskGroupMaxRun = new int[10];
        taskGroupAllowed = new int[10];

        unitsTime = in.readLeInt();
        cpuUsage100 = in.readLeLong();
        cpuUsage1000 = in.readLeLong();
        cpuUsageTotal= in.readLeLong();
        totalTime= in.readLeLong();
        for (int i=0; i < 4; i++ ) {
        	in.readLeInt(); //Reserved DWORD[4]
        }
        // Both tables hold exactly ten entries; the layout fixes that count, and the reply does
        // not send it.
        for (int i=0; i < 10; i++ ) {
			taskGroupMaxRun[i] = in.readLeInt();
        }
        for (int i=0; i < 10; i++ ) {
			taskGroupAllowed[i] = in.readLeInt();
        }
        for (int i=0; i < 4; i++ ) {
			in.readLeInt(); //Reserved DWORD[4]
        }
		
    }

}
