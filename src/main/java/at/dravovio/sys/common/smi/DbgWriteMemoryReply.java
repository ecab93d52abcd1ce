/*
 * Consumes the three-word reply to a memory write and keeps none of it, so the object carries no
 * data.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgWriteMemoryReply extends RpcReply {


    public DbgWriteMemoryReply(LeInputStream in) throws IOException {
        super(in);

    }

    protected void readReply(LeInputStream in) throws IOException {
        in.readLeInt(); // SCDefaultRpcBase<WriteMemory>
        in.readLeInt();
        in.readLeInt();

    }

}
