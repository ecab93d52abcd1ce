/*
 * Parses a name-to-address reply into an InetAddress.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.net.InetAddress;

public class ResNameToIPReply extends RpcReply {

    private InetAddress ipAddress;

    public ResNameToIPReply(LeInputStream is) throws IOException {
        super(is);
    }

    public InetAddress getIPAddress() {
        return ipAddress;
    }

    protected void readReply(LeInputStream lin) throws IOException {
        ipAddress = lin.readInetAddress();
        // The 16 bytes after the address are read into a throwaway buffer only to advance the
        // stream past them.
        byte[] oktetts = new byte[16];
        lin.read(oktetts, 0, 16);
    }

}
