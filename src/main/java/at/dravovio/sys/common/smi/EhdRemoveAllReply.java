package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply on {@link EhdRemoveAllCall}.
 */
public class EhdRemoveAllReply extends RpcReply {

    /**
     * The reply carries no fields beyond those read by RpcReply.
     */
    public EhdRemoveAllReply(LeInputStream in) throws IOException {
        super(in);
    } //EhdRemoveAllReply

} //EhdRemoveAllReply
