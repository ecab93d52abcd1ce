/*
 * Serializes a watch request: mode, address, access and count are written as words, followed by a
 * zero ExInformation word. A 16-wide name field comes last, and its content depends on the low
 * four bits of mode.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgSetWatchCall extends RpcCall {

    // DbgSetWatch.in
    private int mode ;
    private int address ;
    private int access ;
    private int count ;
    private String objectName ;

    public DbgSetWatchCall() {
        // Hands the fixed value 110 unchanged to the RpcCall constructor.
        super(110);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void writeTo(LeOutputStream out) throws IOException
    {
        out.writeLeInt(mode);
        out.writeLeInt(address);
        out.writeLeInt(access);
        out.writeLeInt(count);
        out.writeLeInt(0); // ExInformation
        // the object name is only sent for the sub modes 2 and 4
        switch (mode & 0xf)
        {
            case 2:
            case 4:
                out.writeString(objectName, 16);
                break;
            default:
                out.writeZeroes(16); // must be always written !
        }
    }


}
