/*
 * Parses a get-attributes reply: three header words followed by one RfsFileAttributes record.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RfsGetFileAttributesReply extends RpcReply {

    private RfsFileAttributes attributes;

    public RfsGetFileAttributesReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public RfsFileAttributes getFileAttributes() {
        return attributes;
    }

    /**
     * The three header words must be consumed first. Otherwise the attribute record would be
     * parsed from header bytes.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        // ready
        lin.readLeInt();
        // device descriptor
        lin.readLeInt();
        // file handle
        lin.readLeInt();
        attributes = new RfsFileAttributes(lin);

    }
}
