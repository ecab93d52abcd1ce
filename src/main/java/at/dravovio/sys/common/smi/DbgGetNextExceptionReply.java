/*
 * Parses one exception record with the same field order as the next-event reply, up to Value. It
 * then reads TaskListChanges as a whole word and discards it, with no separate index bytes before
 * the task name. The two trailing words are also read and dropped.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgGetNextExceptionReply extends RpcReply {

    private int exceptionsPresent;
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

    public DbgGetNextExceptionReply(LeInputStream stream) throws IOException {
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
        // regs must exist before readFrom fills it, which happens right after userParameter in the
        // sequence.
        regs = new CpuRegs();
        // Each read takes the next value in order, so moving a line shifts every later field.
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
        // This single readLeInt takes the slot that the event reply splits into four
        // readUnsignedByte calls. The value is not stored, so no getter exposes it.
        @SuppressWarnings("unused")
        int taskListChanges = stream.readLeInt();               // TaskListChanges
        taskName = stream.readString(16);                       // TaskName
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();                  // ActualLength
        @SuppressWarnings("unused")
        int BytesProcessed = stream.readLeInt();                // BytesProcessed
    }

}
