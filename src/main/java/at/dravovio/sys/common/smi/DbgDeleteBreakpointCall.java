/*
 * Builds a request to delete breakpoints, chosen by mode bits and an address. Unless the mode's
 * low nibble is DBG_ALL, it also sends an object name with 16 passed as its length.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgDeleteBreakpointCall extends RpcCall {

    /**
     * DBG_ALL and DBG_TASK fall inside DBG_BKPTMSK1, and DBG_CONT, DBG_TEMP, DBG_ONCE and
     * DBG_MULTI fall inside DBG_BKPTMSK2.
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

    public DbgDeleteBreakpointCall() {
        super(108);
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
        // Only the low nibble is compared, so high flags don't change the branch. For example,
        // mode 0x21 masks to 0x01 and writes zeroes, while 0x42 masks to 0x02 and writes
        // objectName.
        if ((mode & DBG_BKPTMSK1) != DBG_ALL) {
            stream.writeString(objectName, 16);
        } else {
            // Both branches pass 16, so the request has the same layout with or without a name.
            // objectName is not read on this branch, so it can stay unset.
            stream.writeZeroes(16);
        }
    }

}
