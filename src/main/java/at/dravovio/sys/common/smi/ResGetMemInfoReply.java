/*
 * Holds one ResMemInfo record, either decoded from a stream by readReply or handed in directly
 * through the second constructor.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This reply is to ResGetMemInfoCall
 */
public class ResGetMemInfoReply extends RpcReply {

    private ResMemInfo info;

    public ResGetMemInfoReply(LeInputStream is) throws IOException {
        super(is);
    }

    /**
     * Wraps an existing record without reading any stream; RpcReply's no-argument constructor runs
     * implicitly.
     */
    public ResGetMemInfoReply(ResMemInfo info) {
        this.info = info;
    }

    public ResMemInfo getMemoryInfo() {
        return info;
    }

    protected void readReply(LeInputStream is) throws IOException {
        info = new ResMemInfo();
        info.readFrom(is);
    }
}
