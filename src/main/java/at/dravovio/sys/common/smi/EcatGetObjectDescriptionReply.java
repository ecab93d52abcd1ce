/*
 * Parses an object-description reply. Four header words are skipped, then the index, data type,
 * code, category, subindex count and a length-prefixed name are stored for the getters.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class EcatGetObjectDescriptionReply extends RpcReply {

    private int objectIndex ;
    private int dataType;
    private byte objectCode;
    private byte objectCategory;
    private byte numberofSubindex;
    private String objectName;

    public EcatGetObjectDescriptionReply(LeInputStream in) throws IOException {
        super(in);
    }

    /**
     * This getter is package-private, unlike the others, so only classes in this package can read
     * the index.
     */
    int getObjectIndex() {
        return objectIndex;
    }

    public int getDataType() {
        return dataType;
    }

    public byte getObjectCode() {
        return objectCode;
    }

    public byte getObjectCategory() {
        return objectCategory;
    }

    public byte getNumberofSubindex() {
        return numberofSubindex;
    }

    public String getObjectName() {
        return objectName;
    }

    protected void readReply(LeInputStream in) throws IOException {
        in.readInt(); // ErrorCode
        in.readInt() ; // CountData
        in.readInt() ; // Reserved
        in.readInt() ;
        objectIndex = in.readLeUnsignedShort() ;
        dataType = in.readLeUnsignedShort() ;
        objectCode = in.readByte();
        objectCategory = in.readByte() ;
        numberofSubindex = in.readByte() ;
        // The name length is an unsigned 16-bit value from the stream. It is passed straight to
        // readString as the width to read.
        int unNameLen = in.readLeUnsignedShort() ;
        objectName = in.readString(unNameLen) ;
    }

}
