package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * One task of a module; readFromStream consumes its fields in wire order.
 */
public class ResModTaskInfo {

    private int taskId;

    private String name;

    /**
     * Leaves taskId 0 and name null until readFromStream fills them. Each readFromStream
     * overwrites both fields, so one instance can be refilled.
     */
    public ResModTaskInfo() {
    }

    /**
     * @param is
     *          message input stream
     * @throws IOException
     *           error reading message
     */
    public void readFromStream(LeInputStream is) throws IOException {
        // Layout: the task id, then a 16-byte name.
        taskId = is.readLeInt();
        name = is.readString(16);
    }

    /**
     * @return the task id
     */
    public int getTaskId() {
        return taskId;
    }

    /**
     * @return the task name
     */
    public String getName() {
        return name;
    }
}
