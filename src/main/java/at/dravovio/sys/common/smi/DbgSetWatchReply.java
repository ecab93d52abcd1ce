package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply to DbgSetWatchCall; its three words are read and dropped.
 */
public class DbgSetWatchReply extends RpcReply {

    // DbgSetWatch.out
    // is sysConnector internal and ignored -> just read the words from the stream

    public DbgSetWatchReply (LeInputStream in) throws IOException
    {
        super(in);
    }

    /*SCDefaultRpcBase<SetWatch>*/
    protected void readReply(LeInputStream in) throws IOException
    {
        // Reading them keeps the stream positioned at the end of this reply.
        in.readLeInt() ;
        in.readLeInt() ;
        in.readLeInt() ;

    }
}
