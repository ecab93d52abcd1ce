/*
 * Parses a remove reply. Its single ready word is consumed and not kept.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsRemoveReply extends RpcReply {

    public RfsRemoveReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    protected void readReply(LeInputStream lin) throws IOException {
        int ready = lin.readLeInt();
    }
}
