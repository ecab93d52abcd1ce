/*
 * Decodes an object-entry reply. After four skipped header words it stores the index, subindex,
 * value info, type, bit length and access byte. Four unsigned mapping and usage words follow, then
 * the unit type and a length-prefixed data block. Each value is kept raw for the getters; nothing
 * is validated or interpreted.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class EcatGetObjectEntryReply extends RpcReply {

    private int objectIndex;
    private byte valueInfo;
    private byte objectSubIndex;
    private int dataType;
    private int bitLen;
    private byte objectAccess;
    private long rxPdoMapping;
    private long txPdoMapping;
    private long objectCanBeUsedForBackup;
    private long objectCanBeUsedForSettings;
    private int unitType;
    /**
     * Holds the raw entry bytes; its length equals the DataLen read from the stream.
     */
    private byte[] data;

    public EcatGetObjectEntryReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getObjectIndex() {
        return objectIndex;
    }

    public byte getValueInfo() {
        return valueInfo;
    }

    public byte getObjectSubIndex() {
        return objectSubIndex;
    }

    public int getDataType() {
        return dataType;
    }

    public int getBitLen() {
        return bitLen;
    }

    public byte getObjectAccess() {
        return objectAccess;
    }

    public long getRxPdoMapping() {
        return rxPdoMapping;
    }

    public long getTxPdoMapping() {
        return txPdoMapping;
    }

    public long getObjectCanBeUsedForBackup() {
        return objectCanBeUsedForBackup;
    }

    public long getObjectCanBeUsedForSettings() {
        return objectCanBeUsedForSettings;
    }

    public int getUnitType() {
        return unitType;
    }

    public byte[] getData() {
        return data;
    }

    protected void readReply(LeInputStream in) throws IOException {
        in.readInt(); // ErrorCode
        in.readInt(); // CountData
        in.readInt(); // Reserved
        in.readInt(); // Reserved
        objectIndex = in.readLeUnsignedShort(); // Index
        // SubIndex comes before ValueInfo on the wire, the reverse of the field declarations.
        // Reordering these reads would swap the two bytes.
        objectSubIndex = in.readByte(); //SubIndex
        valueInfo = in.readByte(); // ValueInfo
        dataType = in.readLeUnsignedShort(); // DataType
        bitLen = in.readLeUnsignedShort(); // BitLen
        objectAccess = in.readByte(); // ObjectAccess
        // Unsigned 32-bit words are kept in longs so values above 0x7FFFFFFF stay positive; for
        // example, 0xFFFFFFFF is stored as 4294967295.
        rxPdoMapping = in.readLeUnsignedInt(); // RxPDOMapping
        txPdoMapping = in.readLeUnsignedInt(); // TxPDOMapping
        objectCanBeUsedForBackup = in.readLeUnsignedInt(); // ObjectCanBeUsedForBackup
        objectCanBeUsedForSettings = in.readLeUnsignedInt(); // ObjectCanBeUsedForSettings
        unitType = in.readLeUnsignedShort(); // UnitType
        // DataLen is unsigned 16-bit, so the array holds 0 to 65535 bytes. With 0 the loop is
        // skipped and an empty array is stored.
        int dataLength = in.readLeUnsignedShort(); //DataLen
        data = new byte[dataLength];
        for (int i = 0; i < dataLength; i++) {
            data[i] = in.readByte();
        }
    }
}
