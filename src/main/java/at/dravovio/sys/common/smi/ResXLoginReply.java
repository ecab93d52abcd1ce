/*
 * Parses an extended login reply into a security level, an authentication length and two fixed
 * 128-byte buffers.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ResXLoginReply extends RpcReply {

    private int securityLevel;
    private int authLen;
    private byte[] authentication;
    private byte[] userData;

    public ResXLoginReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public int getAuthLen() {
        return authLen;
    }

    public byte[] getAuthentication() {
        return authentication;
    }

    public byte[] getUserData() {
        return userData;
    }

    /**
     * Both buffers are always allocated at 128 bytes, independent of authLen. They are read in the
     * order authentication, then userData.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        securityLevel = lin.readLeInt();
        authLen = lin.readLeInt();
        authentication = new byte[128];
        lin.read(authentication);
        userData = new byte[128];
        lin.read(userData);
    }
}
