/*
 * Decodes a reply carrying a single IO channel record: readReply creates a ResIOChannelInfo that
 * reads its five ints from the stream, and getIOChannelInfo returns it.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This call is related to a ResGetIOChannelInfoReply
 */
public class ResGetIOChannelInfoReply extends RpcReply {

    ResIOChannelInfo info;

    public ResGetIOChannelInfoReply(LeInputStream is) throws IOException {
        super(is);
    }

    public ResIOChannelInfo getIOChannelInfo() {
        return info;
    }

    protected void readReply(LeInputStream is) throws IOException {
        info = new ResIOChannelInfo();
        info.readFrom(is);
    }
}
