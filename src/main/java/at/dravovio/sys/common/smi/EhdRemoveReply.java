package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply on {@link EhdRemoveCall}.
 */
public class EhdRemoveReply extends RpcReply {

    /**
     * The reply carries no fields beyond those read by RpcReply.
     */
    public EhdRemoveReply(LeInputStream in) throws IOException {
        super(in);
    } //EhdRemoveReply
} //EhdRemoveReply
