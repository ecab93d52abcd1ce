/*
 * Builds a request to delete watches, using the same mode bits and layout as the breakpoint
 * deletion call but passing its own constant to RpcCall.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgDeleteWatchCall extends RpcCall {

    /**
     * DBG_ALL and DBG_TASK fall inside DBG_BKPTMSK1, and the four flags from DBG_CONT to DBG_MULTI
     * fall inside DBG_BKPTMSK2.
     */
    public static final int DBG_ALL = 0x01;
    public static final int DBG_TASK = 0x02;
    public static final int DBG_BKPTMSK1 = 0x0F;
    public static final int DBG_CONT = 0x10;
    public static final int DBG_TEMP = 0x20;
    public static final int DBG_ONCE = 0x40;
    public static final int DBG_MULTI = 0x80;
    public static final int DBG_BKPTMSK2 = 0xF0;


    private int mode;
    private int address;
    private String objectName;

    public DbgDeleteWatchCall() {
        super(112);
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        stream.writeLeInt(mode);
        stream.writeLeInt(address);
        stream.writeLeInt(0); // HandlerPar
        // The high flags are masked off first. For example, mode 0x11 masks to 0x01 and takes the
        // zero branch, while mode 0x12 masks to 0x02 and sends objectName.
        if ((mode & DBG_BKPTMSK1) != DBG_ALL) {
            stream.writeString(objectName, 16);
        } else {
            stream.writeZeroes(16);
        }
    }

}
