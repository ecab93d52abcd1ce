/*
 * Decodes the reply to an event-list removal call; it declares no fields, so all reading is done
 * by the RpcReply constructor.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply on {@link EhdRemoveEventListCall}.
 */
public class EhdRemoveEventListReply extends RpcReply {

    public EhdRemoveEventListReply(LeInputStream in) throws IOException {
        super(in);
    }

} //EhdRemoveEventListReply
