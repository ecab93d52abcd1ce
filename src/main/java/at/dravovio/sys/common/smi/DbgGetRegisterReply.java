/*
 * Parses a register snapshot: a CpuRegs block comes first, then flags and EIP as separate words,
 * then three trailing words that are read and discarded.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgGetRegisterReply extends RpcReply {

    private CpuRegs regs;
    private int flags;
    private int eip;

    public DbgGetRegisterReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public CpuRegs getRegs() {
        return regs;
    }

    public int getFlags() {
        return flags;
    }

    public int getEip() {
        return eip;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // A fresh CpuRegs is created for each parse and filled before flags is read, because the
        // block comes first in the reply.
        regs = new CpuRegs();
        regs.readFrom(stream);

        flags = stream.readLeInt();
        eip = stream.readLeInt();

        // ActualLength
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        // BytesProcessed
        @SuppressWarnings("unused")
        int bytesProcessed = stream.readLeInt();
        // DownloadParam
        @SuppressWarnings("unused")
        int downloadParam = stream.readLeInt();
    }

}
