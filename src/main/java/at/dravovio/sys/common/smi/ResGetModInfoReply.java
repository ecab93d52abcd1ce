/*
 * Decodes a reply carrying one ModInfo; readReply builds it with ModInfo's stream constructor, and
 * getModInfoData returns that object.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This goes back to the ResGetModInfoCall.
 */
public class ResGetModInfoReply extends RpcReply {

    private ModInfo modInfo;

    public ResGetModInfoReply(LeInputStream is) throws IOException {
        super(is);
    }

    public ModInfo getModInfoData() {
        return modInfo;
    }

    protected void readReply(LeInputStream is) throws IOException {
        modInfo =
          new ModInfo(is);
    }

}
