/*
 * Parses the module info reply into three addresses and three sizes for text, data and bss.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgGetModuleInfoReply extends RpcReply {

    private int textAddress;
    private int dataAddress;
    private int bssAddress;
    private int textSize;
    private int dataSize;
    private int bssSize;

    public DbgGetModuleInfoReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public int getBssAddress() {
        return bssAddress;
    }

    public int getBssSize() {
        return bssSize;
    }

    public int getDataAddress() {
        return dataAddress;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getTextAddress() {
        return textAddress;
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // Addresses come first and then sizes, both in text, data, bss order; the getters pair
        // them by name, so swapping two reads mispairs them. The four reads after bssSize are
        // discarded, giving ten reads in all.
        textAddress = stream.readLeInt();
        dataAddress = stream.readLeInt();
        bssAddress = stream.readLeInt();
        textSize = stream.readLeInt();
        dataSize = stream.readLeInt();
        bssSize = stream.readLeInt();
        // ActualLength
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        // BytesProcessed
        @SuppressWarnings("unused")
        int bytesProcessed = stream.readLeInt();
        // DownloadParam
        @SuppressWarnings("unused")
        int downloadParam = stream.readLeInt();
        // Trailing word, ignored
        @SuppressWarnings("unused")
        int reserved = stream.readLeInt();
    }

}
