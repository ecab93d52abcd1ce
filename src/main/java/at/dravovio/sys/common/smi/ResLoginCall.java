/*
 * Builds the body of a login request. Three zero int words come first. Then the tool name and user
 * name follow as fixed-width strings of 12 and 20, and then 16 raw password bytes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ResLoginCall extends RpcCall {

    private String userName;
    private byte[] passWord;
    private String toolName;

    public ResLoginCall(String userName, byte[] passWord, String toolName) {
        // 284 is handed to RpcCall as this call's procedure number.
        super(284);
        this.userName = userName;
        this.passWord = passWord;
        this.toolName = toolName;
    }

    /**
     * The field order and widths form the wire layout, so reordering them changes what the peer
     * receives. Exactly 16 bytes of passWord are written, so the array needs at least 16.
     */
    public void writeTo(LeOutputStream is) throws IOException {
        // 4 byte unused
        is.writeLeInt(0);
        // int securityLevel
        is.writeLeInt(0);
        // int auth
        is.writeLeInt(0);
        // char swModuleName
        is.writeString(toolName, 12);
        // char userName
        is.writeString(userName, 20);
        // unsigned char passwd
        is.write(passWord, 0, 16);
    }
}
