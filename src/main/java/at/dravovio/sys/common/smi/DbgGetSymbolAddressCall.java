/*
 * Builds an address lookup request with mode DBG_SYMBOL or DBG_MODSTART. Three zero words follow
 * the mode, and then the symbol name with 260 passed as its length.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgGetSymbolAddressCall extends RpcCall {

    public static final int DBG_SYMBOL = 1;
    public static final int DBG_MODSTART = 2;

    private int mode;
    private String symbolName;

    public DbgGetSymbolAddressCall() {
        super(116);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Only 1 and 2 are accepted and anything else throws, but an instance whose setMode is
        // never called still sends mode 0.
        if (mode != DBG_SYMBOL && mode != DBG_MODSTART) {
            throw new IllegalArgumentException("Mode must be SYMBOL/MODSTART");
        }
        this.mode = mode;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        stream.writeLeInt(mode);
        stream.writeLeInt(0); // HandlerParam.HandlerId
        stream.writeLeInt(0); // DownloadParam
        stream.writeLeInt(0); // ActualLength
        stream.writeString(symbolName, 260);
    }

}
