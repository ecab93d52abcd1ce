/*
 * Parses a broadcast reply into product number, version, target name, mode and DHCP flag. The
 * sender's IP comes from the caller, not from the stream.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class RpcBroadcastReply extends RpcReply {

    private String iP;
    private String prodNb;
    private String targetName;
    private int mode;
    private boolean useDHCP;
    private InfoVersion version;

    public RpcBroadcastReply(LeInputStream lin, String iP) throws IOException {
        super(lin);
        // iP is assigned only after super(lin) returns, so it cannot be used while readReply runs.
        this.iP = iP;
    }

    public String getIPAddress() {
        return iP;
    }

    public int getReturnCode() {
        return getRetCode();
    }

    public String getProdNb() {
        return prodNb;
    }

    /**
     * Returns "?" when no version has been read.
     */
    public String getVersionCode() {
        if (version == null) {
            return "?";
        }
        return version.getVersionAsString();
    }

    /**
     * Returns -1 when no version has been read.
     */
    public int getVersionType() {
        if (version == null) {
            return -1;
        } else {
            return version.getVersionType();
        }
    }

    public String getTargetName() {
        return targetName;
    }

    public int getMode() {
        return mode;
    }

    public boolean useDHCP() {
        return useDHCP;
    }

    /**
     * Layout: a 12-wide product number, then the version record, a 20-wide target name, a mode
     * int, one DHCP byte and 11 skipped bytes. Any non-zero DHCP byte means true. The InfoVersion
     * is created the first time and reused if this method runs again.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        prodNb = lin.readString(12);
        if (version == null) {
            version = new InfoVersion();
        }
        version.readFrom(lin);

        targetName = lin.readString(20);
        mode = lin.readLeInt();
        useDHCP = lin.readByte() != 0;
        lin.skip(11);
    }
}
