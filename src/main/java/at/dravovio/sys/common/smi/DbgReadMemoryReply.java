/*
 * Parses a memory read reply: a byte count, then two discarded words, then exactly that many raw
 * bytes, which are kept in data.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class DbgReadMemoryReply extends RpcReply {

    private int size;
    private byte[] data;

    public DbgReadMemoryReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        size = stream.readLeInt();
        // A negative count throws before anything else is read, and a count of 0 gives an empty
        // array.
        if (size < 0) {
            throw new IOException("Invalid size: " + size);
        }
        // DownloadParam
        @SuppressWarnings("unused")
        int downloadParam = stream.readLeInt();
        // ActualLength
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        data = readBytes(stream, size);
    }

    /**
     * The loop keeps reading until size bytes are copied, which handles reads that return fewer
     * bytes than asked, and throws EOFException if the stream ends first. For example, size 10000
     * needs at least two reads, 8192 bytes and then 1808.
     */
    private static byte[] readBytes(LeInputStream stream, int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] buf = new byte[8192];
        int remaining = size;
        while (remaining > 0) {
            int n = stream.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
