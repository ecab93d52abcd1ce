/*
 * Decodes a reply holding one ModXInfo; readReply builds it with ModXInfo's stream constructor,
 * and getModXInfoData returns that object.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This reply is related to ResGetModXInfoCall.
 */
public class ResGetModXInfoReply extends RpcReply {

    private ModXInfo modXInfo;

    /**
     * Constructor
     */
    public ResGetModXInfoReply(LeInputStream is) throws IOException {
        super(is);
    }

    public ModXInfo getModXInfoData() {
        return modXInfo;
    }

    protected void readReply(LeInputStream is) throws IOException {
        modXInfo = new ModXInfo(is);
    }

}
