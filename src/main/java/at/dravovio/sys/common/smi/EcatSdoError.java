/*
 * Holds the error class, error code and additional code of a failed SDO access. readFrom fills
 * them from two bytes and a short, in that order.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class EcatSdoError implements ISdoError {

    private byte errorClass;
    private byte errorCode;
    private short additionalCode;

    /**
     * Until this method has run, every getter returns 0.
     */
    public void readFrom(LeInputStream in) throws IOException {
        errorClass = in.readByte();
        errorCode = in.readByte();
        additionalCode = in.readLeShort();
    }

    public short getAdditionalCode() {
        return additionalCode;
    }

    public byte getErrorClass() {
        return errorClass;
    }

    public byte getErrorCode() {
        return errorCode;
    }

}
