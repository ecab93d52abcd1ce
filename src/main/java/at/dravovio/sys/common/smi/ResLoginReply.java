/*
 * Parses a login reply into a security level, a 64-bit permission word, an authentication length
 * and an authentication buffer, which the getters then expose.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ResLoginReply extends RpcReply {

    private int securityLevel;
    private long permission;
    private int authLen;
    private byte[] authentication;

    public ResLoginReply(LeInputStream lin) throws IOException {
        super(lin);
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public long getPermission() {
        return permission;
    }

    public int getAuthLen() {
        return authLen;
    }

    public byte[] getAuthentication() {
        return authentication;
    }

    /**
     * Reads an int, a long and an int, in that order, and then fills a 128-byte buffer. The buffer
     * is always 128 bytes whatever authLen says, so callers must use authLen to know how much of
     * it counts.
     */
    protected void readReply(LeInputStream lin) throws IOException {
        securityLevel = lin.readLeInt();
        permission = lin.readLeLong();
        authLen = lin.readLeInt();
        authentication = new byte[128];
        lin.read(authentication);
    }
}
