/*
 * Is the reply base for the parsers above. Its readReply reads nothing, so a plain RpcReply parses
 * no body fields of its own.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RpcReply extends AbstractRpcReply {

    public RpcReply() {
        super();
    }
    
    public RpcReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    /**
     * Subclasses override this to read their own fields. Here it consumes no bytes.
     */
    protected void readReply(LeInputStream in) throws IOException {

    }
}
