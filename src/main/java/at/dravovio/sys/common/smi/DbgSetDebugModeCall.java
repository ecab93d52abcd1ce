/*
 * Builds the request that sets a debug mode for a named module: it writes the name first, with 12
 * passed as its length, and then the mode as one word.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgSetDebugModeCall extends RpcCall {

    private int debugMode;
    private String moduleName;

    public DbgSetDebugModeCall() {
        super(16);
    }

    public int getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        // The string comes before the int here, and debugMode is sent without any check.
        stream.writeString(moduleName, 12);
        stream.writeLeInt(debugMode);
    }

}
