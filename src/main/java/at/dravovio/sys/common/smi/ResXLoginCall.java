/*
 * Builds the body of an extended login request. It sends userParam first and then the user name,
 * password and module name, each as a fixed-width string.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ResXLoginCall extends RpcCall {

    private String userName;
    private String passWord;
    private String swModuleName;
    private int userParam;

    public ResXLoginCall(String userName, String passWord, String swModuleName, int userParam) {
        // 290 is handed to RpcCall as the procedure number.
        super(290);
        this.userName = userName;
        this.passWord = passWord;
        this.swModuleName = swModuleName;
        this.userParam = userParam;
    }

    /**
     * The password goes out as a 16-wide string here, not as raw bytes. The order is userParam,
     * user name (20), password (16), module name (12).
     */
    public void writeTo(LeOutputStream is) throws IOException {
        // int userParam
        is.writeLeInt(userParam);
        // char userName
        is.writeString(userName, 20);
        // char passwd
        is.writeString(passWord, 16);
        // char swModuleName
        is.writeString(swModuleName, 12);
    }
}
