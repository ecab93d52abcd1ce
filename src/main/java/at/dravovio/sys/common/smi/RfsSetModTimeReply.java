/*
 * Parses a set-modification-time reply. Its ready and descriptor words are consumed and dropped.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsSetModTimeReply extends RpcReply {

    public RfsSetModTimeReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    protected void readReply(LeInputStream lin) throws IOException {
        int ready = lin.readLeInt();
        int deviceDescriptor = lin.readLeInt();
    }
}
