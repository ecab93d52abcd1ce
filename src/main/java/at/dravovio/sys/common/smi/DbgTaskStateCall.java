/*
 * Describes a debugger task-state request. Setters fill state, mode and task name, and writeTo
 * sends them. getStateString and toString render the numeric state as readable text for logs.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgTaskStateCall extends RpcCall {
    // DbgTaskState.in
    private int mode ;
    private int state ; // DBG_ATTACH, DBG_SUSPEND, DBG_RESUME, DBG_STEPINTO, DBG_STEPOVER, DBG_STEPOUT
    private String taskName ;

    public DbgTaskStateCall() {
        // Hands the fixed value 104 to the RpcCall constructor.
        super(104);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    /**
     * Maps state 0 to 8 onto a name; for example, 4 gives DBG_RESUME. Any other value, such as 9
     * or -1, keeps the default "?".
     */
    public String getStateString() {
        String t = "?" ;
        switch(state)
        {
            case 0:
                t = "DBG_SETDBGTASK";
                break;
            case 1:
                t = "DBG_ATTACH";
                break;
            case 2:
                t = "DBG_DETACH";
                break;
            case 3:
                t = "DBG_SUSPEND";
                break;
            case 4:
                t = "DBG_RESUME";
                break;
            case 5:
                t = "DBG_STEPINTO";
                break;
            case 6:
                t = "DBG_STEPOVER";
                break;
            case 7:
                t = "DBG_STEPOUT";
                break;
            case 8:
                t = "DBG_CONTBREAK";
                break;
        }
        return t;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void writeTo(LeOutputStream out) throws IOException
    {
        // State goes out before mode, although the fields are declared the other way round. The
        // task name is written with a field width of 16.
        out.writeLeInt(state);
        out.writeLeInt(mode);
        out.writeLeInt(0); // ExInformation
        out.writeString(taskName, 16);
    }

    public String toString() {
        // For state 1 and task name T1 this yields "TaskState call [DBG_ATTACH] - T1"; a null name
        // prints as null.
        String t = getStateString() ;
        return "TaskState call [" + t + "] - " + taskName;
    }
}
