/*
 * Decodes a reply holding one ResMemInfo64 record: readReply builds the record and has it read
 * itself from the stream, and getMemInfo returns it, or null before readReply has run.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This is a reply carrying 64 bit memory information.
 */
public class ResGetMemInfo64Reply extends RpcReply {

    private ResMemInfo64 memInfo;

    public ResGetMemInfo64Reply(LeInputStream is) throws IOException {
        super(is);
    }

    public ResMemInfo64 getMemInfo() {
        return memInfo;
    }

    protected void readReply(LeInputStream is) throws IOException {
        memInfo = new ResMemInfo64();
        memInfo.readFrom(is);
    }
}
