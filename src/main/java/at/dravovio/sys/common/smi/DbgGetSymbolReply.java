/*
 * Parses a symbol name reply: three leading words (mode, ActualLength and BytesProcessed) are read
 * and discarded, then the name is read with 260 passed as its length.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgGetSymbolReply extends RpcReply {

    /**
     * Only readReply sets this field, and the three leading words must be consumed first or the
     * name read would start too early.
     */
    private String symbolName;

    public DbgGetSymbolReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public String getSymbolName() {
        return symbolName;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // Mode
        @SuppressWarnings("unused")
        int mode = stream.readLeInt();
        // ActualLength
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        // BytesProcessed
        @SuppressWarnings("unused")
        int bytesProcessed = stream.readLeInt();
        // SymbolName
        symbolName = stream.readString(260);
    }

}
