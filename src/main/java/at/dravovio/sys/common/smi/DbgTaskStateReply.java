package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply to DbgTaskStateCall; nothing in it is kept.
 */
public class DbgTaskStateReply extends RpcReply {
    // DbgTaskState.out
    // is sysConnector internal and ignored -> just read the words from the stream

    public DbgTaskStateReply (LeInputStream in) throws IOException
    {
        super(in);
    }

    protected void readReply(LeInputStream in) throws IOException
    {
        // Three words are consumed so the stream stays aligned.
        in.readLeInt() ; // SCDefaultRpcBase<TaskState>
        in.readLeInt() ;
        in.readLeInt() ;

    }
}
