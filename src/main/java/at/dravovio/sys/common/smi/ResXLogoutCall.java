/*
 * Builds an extended logout request. It carries userParam, the user name, the module name and two
 * 128-byte blocks.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ResXLogoutCall extends RpcCall {

    private byte[] authentication;
    private String userName;
    private String swModuleName;
    private byte[] userData;
    private int userParam;

    public ResXLogoutCall(String userName, String swModuleName, byte[] authentication, int authLen, byte[] userData, int userParam) {
        super(292);
        this.userName = userName;
        this.swModuleName = swModuleName;
        this.authentication = authentication;
        this.userData = userData;
        this.userParam = userParam;
    }

    /**
     * Exactly 128 bytes of each array are written, so authentication and userData must each hold
     * at least 128 bytes. That matches the buffers ResXLoginReply allocates.
     */
    public void writeTo(LeOutputStream is) throws IOException {
        // int userParam
        is.writeLeInt(userParam);
        // char userName
        is.writeString(userName, 20);
        // char swModuleName
        is.writeString(swModuleName, 12);
        // unsigned char auth
        is.write(authentication, 0, 128);
        // unsigned char userData
        is.write(userData, 0, 128);
    }
}
