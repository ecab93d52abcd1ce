/*
 * Decodes the boot-information reply by handing the stream to a fresh BootInfo in readReply. The
 * record is then exposed whole through getBootInfo and field by field through forwarding getters.
 * Each forwarding getter dereferences info, so readReply must have run first; before that info is
 * null and the call throws NullPointerException.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class InfoGetBootInfoReply extends RpcReply {
    private BootInfo info;

    public InfoGetBootInfoReply(LeInputStream in) throws IOException {
        super(in);
    }

    public BootInfo getBootInfo() {
        return info;
    }

    public String getBackplaneAddress() {
        return info.getBackplaneAddress();
    }

    public String getBootDevice() {
        return info.getBootDevice();
    }

    public String getBootFile() {
        return info.getBootFile();
    }

    public String getEthernetAddress() {
        return info.getEthernetAddress();
    }

    public int getFlags() {
        return info.getFlags();
    }

    public String getGatewayAddress() {
        return info.getGatewayAddress();
    }

    public String getHostAddress() {
        return info.getHostAddress();
    }

    public String getHostName() {
        return info.getHostName();
    }

    public String getOther() {
        return info.getOther();
    }

    public String getPassword() {
        return info.getPassword();
    }

    /**
     * The name differs from the BootInfo method it forwards to, getProcNumber.
     */
    public int getProcessorNumber() {
        return info.getProcNumber();
    }

    public String getStartupScript() {
        return info.getStartScript();
    }

    public String getTargetName() {
        return info.getTargetName();
    }

    public String getUser() {
        return info.getUser();
    }

    /**
     * A new BootInfo is built on each read, so a record returned earlier by getBootInfo keeps its
     * old values.
     */
    protected void readReply(LeInputStream in) throws IOException {
        info = new BootInfo();
        info.readFrom(in);
    }

}
