/*
 * Parses one debug event. In order, it reads an exceptions-present word, a user parameter, a
 * CpuRegs block, exception details, task, flag and watch data, four single bytes, a task name read
 * with length 16 and two discarded words. Only the first byte, TaskListChanges, is kept.
 * DbgGetNextExceptionReply reads the same slot as a single readLeInt, so the two layouts differ
 * there.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgGetNextEventReply extends RpcReply {

    /**
     * Only readReply sets these fields, so until it runs they hold the defaults: 0 for ints and
     * null for regs and taskName.
     */
    private int exceptionsPresent;
    private int taskListChanges;
    private int userParameter;
    private CpuRegs regs;
    private int exceptionNumber;
    private int exceptionErrorCode;
    private int eip;
    private int taskId;
    private int flags;
    private int isWatchPoint;
    private int address;
    private int value;
    private String taskName;

    public DbgGetNextEventReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public int getAddress() {
        return address;
    }

    public int getEip() {
        return eip;
    }

    public int getExceptionErrorCode() {
        return exceptionErrorCode;
    }

    public int getExceptionNumber() {
        return exceptionNumber;
    }

    public int getExceptionsPresent() {
        return exceptionsPresent;
    }

    public int getTaskListChanged() {
        return taskListChanges;
    }

    public int getFlags() {
        return flags;
    }

    public int getIsWatchPoint() {
        return isWatchPoint;
    }

    public CpuRegs getRegs() {
        return regs;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getUserParameter() {
        return userParameter;
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // The CpuRegs object is created before any read so that it exists when regs.readFrom
        // consumes the register block between userParameter and exceptionNumber.
        regs = new CpuRegs();
        // Each read consumes the next value, so the order of these lines is the wire order, and
        // moving one shifts every later field.
        exceptionsPresent = stream.readLeInt();                 // ExceptionsPresent
        userParameter = stream.readLeInt();                     // UserParameter
        regs.readFrom(stream);                                  // Registers
        exceptionNumber = stream.readLeInt();                   // ExceptionNumber
        exceptionErrorCode = stream.readLeInt();                // ExceptionErrorCode
        eip = stream.readLeInt();                               // EIP
        taskId = stream.readLeInt();                            // TaskID
        flags = stream.readLeInt();                             // Flags
        isWatchPoint = stream.readLeInt();                      // IsWatchPoint
        address = stream.readLeInt();                           // Address
        value = stream.readLeInt();                             // Value
        // Four readUnsignedByte calls fill this slot. The first is kept as taskListChanges, and
        // the three index bytes are read and dropped so that readString starts after them.
        taskListChanges = stream.readUnsignedByte();            // TaskListChanges
        stream.readUnsignedByte();                              // ExceptionIndex0
        stream.readUnsignedByte();                              // ExceptionIndex1
        stream.readUnsignedByte();                              // ExceptionIndex2
        taskName = stream.readString(16);                       // TaskName
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();                  // ActualLength
        @SuppressWarnings("unused")
        int BytesProcessed = stream.readLeInt();                // BytesProcessed
    }

}
