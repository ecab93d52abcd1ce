/*
 * Parses a make-directory reply. Its ready and padding words are consumed and not kept.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsMakeDirReply extends RpcReply {

    public RfsMakeDirReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    protected void readReply(LeInputStream lin) throws IOException {
        int ready = lin.readLeInt();
        int padding = lin.readLeInt();
    }
}
