package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply to DbgSetRegisterCall; its content is discarded, only its length is kept.
 */
public class DbgSetRegisterReply extends RpcReply {

    // DbgSetRegister.out
    // is sysConnector internal and ignored -> just read the words from the stream

    public DbgSetRegisterReply (LeInputStream in) throws IOException
    {
        super(in);
    }

    protected void readReply(LeInputStream in) throws IOException
    {
        // All three words must still be read so the stream stays aligned for whatever follows.
        in.readLeInt() ; // SCDefaultRpcBase<SetRegister>
        in.readLeInt() ;
        in.readLeInt() ;
    }
}
