/*
 * Reads one interface record: a network number, an 8-wide name and six MAC bytes, then reads and
 * drops six further bytes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class EcatInterface {

    private long netNumber ;
    private String name ;
    private byte[] macAddress = new byte[6];

    EcatInterface(LeInputStream in) throws IOException {
        netNumber = in.readLeUnsignedInt() ;
        name = in.readString(8) ;
        in.read(macAddress);
        in.read (new byte[6]);
    }

    public long getNetNumber() {
        return netNumber;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this record.
     */
    public byte[] getMacAddress() {
        return macAddress;
    }

}
