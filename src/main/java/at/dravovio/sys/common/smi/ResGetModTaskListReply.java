package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This is the reply to ResGetModTaskListCall
 */
public class ResGetModTaskListReply extends RpcReply {

    private ResModTaskInfo[] taskInfoLst;
    private static final int MAX_THREADS_COUNT = 10000;

    public ResGetModTaskListReply(LeInputStream is) throws IOException {
        super(is);
    }

    public ResModTaskInfo[] getTasks() {
        return taskInfoLst;
    }

    protected void readReply(LeInputStream is) throws IOException {

        // read the package count
        int count = is.readLeInt();
        // An empty stream, or a count below 0 or above 10000, yields an empty array instead of
        // trying to allocate or read an implausible list.
        if ((is.available() == 0) || (count < 0) || (count > MAX_THREADS_COUNT)) {
            // nothing more to read or implausible count: empty list
            taskInfoLst =
              new ResModTaskInfo[0];
            return;
        }

        // skip four header values
        is.readLeInt();
        is.readLeInt();
        is.readLeInt();
        is.readLeInt();
        taskInfoLst =
          new ResModTaskInfo[count];
        // Records follow back to back after the header.
        for (int i = 0; i < count; i++) {
            taskInfoLst[i] = new ResModTaskInfo();
            taskInfoLst[i].readFromStream(is);
        }
    }
}
