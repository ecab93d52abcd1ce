/*
 * Parses a task backtrace: a size word, then a discarded length word, then exactly that many
 * bytes, which are decoded into text with the platform default charset.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class DbgGetTaskBacktraceReply extends RpcReply {

    private int textSize;
    private byte[] backtraceBytes;
    private String text;

    public DbgGetTaskBacktraceReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        textSize = stream.readLeInt();
        // A negative size is rejected before any allocation, while a size of 0 is allowed and
        // gives an empty string.
        if (textSize < 0) {
            throw new IOException("Invalid text size: " + textSize);
        }
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        backtraceBytes = readBytes(stream, textSize);
        text = new String(backtraceBytes);
    }

    /**
     * Reads in chunks of at most 8192 bytes until size bytes have arrived, and throws EOFException
     * if the stream ends first. For example, size 20000 read in full chunks takes 8192, 8192 and
     * then 3616 bytes. The initial capacity is capped at 8192, so a large declared size does not
     * preallocate a large buffer.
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
