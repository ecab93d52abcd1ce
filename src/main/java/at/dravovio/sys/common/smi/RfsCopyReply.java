/*
 * Parses a copy reply. Its single ready word is consumed and not kept.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsCopyReply extends RpcReply {

    public RfsCopyReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    protected void readReply(LeInputStream lin) throws IOException {
        int ready = lin.readLeInt();
    }
}
