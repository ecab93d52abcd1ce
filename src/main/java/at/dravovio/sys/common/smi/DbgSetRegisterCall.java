/*
 * Builds the request that sets a task's CPU registers. The caller fills the task name, register
 * set, flags and eip through the setters. writeTo then writes them in a fixed order between a zero
 * ID word and three zero ExInformation words.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgSetRegisterCall extends RpcCall {


    // DbgSetRegister.in
    private String taskName ;
    private CpuRegs regs ;
    private int flags ;
    private int eip ;

    public DbgSetRegisterCall() {
        // Hands the fixed value 136 to the RpcCall constructor.
        super(136);
    }


    public int getEip() {
        return eip;
    }

    public void setEip(int eip) {
        this.eip = eip;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public CpuRegs getRegs() {
        return regs;
    }

    public void setRegs(CpuRegs regs) {
        this.regs = regs;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void writeTo(LeOutputStream out) throws IOException
    {
        out.writeLeInt(0); // ID
        out.writeString(taskName, 16);
        // The register layout is left to CpuRegs. regs must be set before writeTo, because a null
        // value throws NullPointerException here.
        regs.writeTo(out);
        out.writeLeInt(flags);
        out.writeLeInt(eip);
        out.writeLeInt(0); // ExInformation
        out.writeLeInt(0); // ExInformation
        out.writeLeInt(0); // ExInformation
    }

}
