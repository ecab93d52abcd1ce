/*
 * Builds the request for a module's layout info: mode must be 0, three zero words follow it, and
 * the module name goes last with 260 passed as its length.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgGetModuleInfoCall extends RpcCall {

    private int mode;
    private String moduleName;

    public DbgGetModuleInfoCall() {
        super(138);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Any mode other than 0 is refused, so mode stays at its default of 0.
        if (mode != 0) {
            throw new IllegalArgumentException("Mode must be 0");
        }
        this.mode = mode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        stream.writeLeInt(mode);             // Mode
        stream.writeLeInt(0);                // HandlerId; no handler
        stream.writeLeInt(0);                // DownloadParam
        stream.writeLeInt(0);                // ActualLength
        // setModuleName stores any value without checks, including null, and it is passed to
        // writeString unchanged.
        stream.writeString(moduleName, 260); // ModuleName
    }

}
