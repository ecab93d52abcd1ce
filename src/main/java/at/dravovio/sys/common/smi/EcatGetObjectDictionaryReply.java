package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Lists the object indices of a slave; four header words, the count, then one index per object.
 */
public class EcatGetObjectDictionaryReply extends RpcReply {

    private int[] objectIndices;

    public EcatGetObjectDictionaryReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int[] getObjectIndices() {
        return objectIndices;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // The four header words are read and discarded only to bring the stream to the count.
        in.readInt(); // ErrorCode
        in.readInt(); // CountData
        in.readInt(); // Reserved
        in.readInt();
        int count = in.readLeInt();
        objectIndices = new int[count];
        // Indices are unsigned 16-bit values.
        for (int i = 0; i < count; i++) {
            // Unsigned reads keep an index such as 0x8000 at 32768 rather than negative.
            objectIndices[i] = in.readLeUnsignedShort();
        }
    }

}
