/*
 * Parses a close reply and keeps only its ready flag.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsCloseReply extends RpcReply {

    private int ready;

    public RfsCloseReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    /**
     * Any non-zero ready word counts as ready.
     */
    public boolean isReady() {
        return ready != 0;
    }

    /**
     * The descriptor and handle words are read only to consume their 8 bytes, then discarded.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        ready = lin.readLeInt();
        int deviceDescriptor = lin.readLeInt();
        int fileHandleOldNew = lin.readLeInt();
    }
}
