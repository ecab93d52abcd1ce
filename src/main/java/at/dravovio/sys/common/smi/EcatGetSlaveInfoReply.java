/*
 * Parses a slave-information reply into four identity words, port state, alias address and two
 * support words. It then discards five reserved words so the whole block is consumed.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class EcatGetSlaveInfoReply extends RpcReply {

    private long vendorId ;
    private long productCode ;
    private long serialNumber;
    private long revisionNumber;
    private int portState ;
    private int aliasAddress ;
    private long dcSupport ;
    private long dc64Support ;

    public EcatGetSlaveInfoReply(LeInputStream in) throws IOException {
        super(in);
    }

    public long getVendorId() {
        return vendorId;
    }

    public long getProductCode() {
        return productCode;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public long getRevisionNumber() {
        return revisionNumber;
    }

    public int getPortState() {
        return portState;
    }

    public int getAliasAddress() {
        return aliasAddress;
    }

    public long getDcSupport() {
        return dcSupport;
    }

    public long getDc64Support() {
        return dc64Support;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // Vendor, product, serial and revision are unsigned 32-bit values held in longs, so their
        // full range stays non-negative.
        vendorId = in.readLeUnsignedInt() ;
        productCode = in.readLeUnsignedInt();
        serialNumber = in.readLeUnsignedInt();
        revisionNumber = in.readLeUnsignedInt() ;
        // Port state and alias are unsigned 16-bit reads, so each fits an int as 0 to 65535.
        portState = in.readLeUnsignedShort();
        aliasAddress = in.readLeUnsignedShort() ;
        dcSupport = in.readLeUnsignedInt();
        dc64Support = in.readLeUnsignedInt() ;
        // The five reserved words must still be read so that the stream is left positioned after
        // the full reply.
        for (int i = 0; i < 5; i++)
            in.readLeUnsignedInt() ; // Reserved
    }
}
