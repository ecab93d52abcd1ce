package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This is the reply to ResGetTaskChildrenCall
 */
public class ResGetTaskChildrenReply extends RpcReply {

    private ResModTaskInfo[] childTasks;
    private ResModTaskInfo rootTask;
    private static final int MAX_THREADS_COUNT = 10000;

    /**
     * Constructor
     */
    public ResGetTaskChildrenReply(LeInputStream is) throws IOException {
        super(is);
    }

    /**
     * the parent task of the children
     */
    public ResModTaskInfo getRootTask() {
        return rootTask;
    }

    /**
     * the tasks array
     */
    public ResModTaskInfo[] getChildTasks() {
        return childTasks;
    }

    protected void readReply(LeInputStream is) throws IOException {

        // This is the root task
        rootTask = new ResModTaskInfo();
        rootTask.readFromStream(is);

        // read the package count
        int count = is.readLeInt();
        // A count below 0 or above 10000 gives an empty child array; the root task is still set.
        if ((count < 0) || (count > MAX_THREADS_COUNT)) {
            // implausible count: empty list
            childTasks =
              new ResModTaskInfo[0];
            return;
        }
        childTasks =
          new ResModTaskInfo[count];
        for (int i = 0; i < count; i++) {
            childTasks[i] = new ResModTaskInfo();
            // Child records follow the count directly, with no header between them.
            childTasks[i].readFromStream(is);
        }
    }
}
