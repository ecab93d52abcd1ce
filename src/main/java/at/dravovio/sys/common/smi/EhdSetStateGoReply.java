package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply on {@link EhdSetStateGoCall}.
 */
public class EhdSetStateGoReply extends RpcReply {

    /**
     * The reply carries no fields beyond those read by RpcReply.
     */
    public EhdSetStateGoReply(LeInputStream in) throws IOException {
        super(in);
    } //EhdSetStateGoReply
} //EhdSetStateGoReply
