/*
 * Parses the reply to an address lookup: the first word becomes the address, and the next two are
 * read and discarded. The address is a Java int, so values at or above 0x80000000 come back
 * negative.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgGetSymbolAddressReply extends RpcReply {

    private int address;

    public DbgGetSymbolAddressReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public int getAddress() {
        return address;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // Address
        address = stream.readLeInt();
        // ActualLength
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        // BytesProcessed
        @SuppressWarnings("unused")
        int bytesProcessed = stream.readLeInt();
    }

}
