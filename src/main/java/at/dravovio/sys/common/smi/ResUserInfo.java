/*
 * Reads two little-endian ints, an address and a module number. The address is kept as a raw int
 * and is not turned into an InetAddress.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ResUserInfo {

    private int ipAddr;

    private int moduleNumber;

    public void readFrom(LeInputStream lin) throws IOException {
        ipAddr = lin.readLeInt();
        moduleNumber = lin.readLeInt();
    }

    public int getIpAddr() {
        return ipAddr;
    }

    public int getModuleNumber() {
        return moduleNumber;
    }

}
