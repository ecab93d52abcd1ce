/*
 * Builds the request that sets a task's watchdog state: callers set a task id and a new state, and
 * writeTo sends them followed by two zero words.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgConfigWatchdogCall extends RpcCall {

    /**
     * These are the values meant for newWDogState, but setNewWDogState does not check against
     * them, so any int is sent as given.
     */
    public static final int WDOG_DISABLE = 1;
    public static final int WDOG_ENABLE = 2;
    public static final int WDOG_DELETE = 3;

    private int taskId;
    private int newWDogState;

    public DbgConfigWatchdogCall() {
        super(144);
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getNewWDogState() {
        return newWDogState;
    }

    public void setNewWDogState(int newWDogState) {
        this.newWDogState = newWDogState;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        stream.writeLeInt(taskId);
        stream.writeLeInt(newWDogState);
        stream.writeLeInt(0); // DownloadParam
        stream.writeLeInt(0); // ActualLength
    }

}
