/*
 * Builds a logout request from an authentication buffer and its length, as the login replies
 * provide them.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ResLogoutCall extends RpcCall {

    private byte[] authentication;
    private int authLen;

    public ResLogoutCall(byte[] authentication, int authLen) {
        super(286);
        this.authentication = authentication;
        this.authLen = authLen;
    }

    /**
     * Only the first authLen bytes of authentication are sent, so authLen must not exceed the
     * array's length.
     */
    public void writeTo(LeOutputStream is) throws IOException {
        // 4 byte unused
        is.writeLeInt(0);
        // unsigned char auth
        is.write(authentication, 0, authLen);
    }
}
