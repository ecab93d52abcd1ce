package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply on {@link EhdInsertCall}.
 */
public class EhdInsertReply extends RpcReply {

    /**
     * The reply carries no fields beyond those read by RpcReply.
     */
    public EhdInsertReply(LeInputStream in) throws IOException {
        super(in);
    } //EhdInsertReply
} //EhdInsertReply
