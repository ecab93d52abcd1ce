package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This is the reply of related to the ExtPingCall.
 */
public class ResExtPingReply extends RpcReply {

    private String prodNb;
    private InfoVersion version;
    private long mode;
    private String targetName;
    private boolean useDHCP;
    /**
     * This member will not be sent by the server and is only used by the client
     */
    private long time; /* Time the ping reply comes back */

    /**
     * Constructor
     */
    public ResExtPingReply(LeInputStream is) throws IOException {
        super(is);
    }

    public String getProdNb() {
        return prodNb;
    }

    public InfoVersion getVersion() {
        return version;
    }

    public long getMode() {
        return mode;
    }

    public String getTargetName() {
        return targetName;
    }

    public boolean useDHCP() {
        return useDHCP;
    }

    /**
     * Set the time the ping reply comes back
     */
    public void setTime(long time) {
        // This value is set locally by the client after receipt and is never part of the parsed
        // reply.
        this.time =
          time;
    }

    /**
     * Has no meaning from the MCore perspektive .
     */
    public long getTime() {
        return time;
    }

    /**
     * @see RpcReply#readReply
     */
    protected void readReply(LeInputStream is) throws IOException {
        // Fields are read in wire order: 12-byte product number, version block, 20-byte target
        // name, unsigned 32-bit mode, one DHCP flag byte, then 11 reserved bytes. Reordering any
        // read shifts every later field.
        prodNb = is.readString(12);
        version = new InfoVersion();
        version.readFrom(is);
        targetName = is.readString(20);
        mode = is.readLeUnsignedInt();
        // Any non-zero byte counts as true, not only 1.
        useDHCP = is.readByte() != 0 ? true : false;
        // reserved bytes
        byte[] reserve = new byte[11];
        // The reserved bytes are consumed only to keep the stream aligned; their content is
        // discarded.
        is.read(reserve, 0, 11);
    }

}
