package at.dravovio.sys.common.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * DataOutputStream whose extra methods write little-endian values, zero-terminated or fixed-width
 * strings, and C-style time stamps. The inherited write* methods stay big-endian.
 */
public class LeOutputStream extends DataOutputStream {

    /**
     * The same object as the inherited out field, kept with its concrete type.
     */
    public RpcByteArrayOutputStream outBuff;

    /**
     * Ctor.
     */
    public LeOutputStream(RpcByteArrayOutputStream rpcByteArrayOutputStream) {
        super(rpcByteArrayOutputStream);
        this.outBuff = rpcByteArrayOutputStream;
    }

    /**
     * Write a little endian double.
     * 
     * @param d The <code>double</code> to written in little endian format
     *            down the line.
     * @exception IOException
     */
    public void writeLeDouble(double d) throws IOException {
        // Writes the 8 raw IEEE 754 bits, lowest byte first.
        writeLeLong(Double.doubleToLongBits(d));
    }

    /**
     * Write a little endian float.
     * 
     * @param f The <code>float</code> to written in little endian format
     *            down the line.
     * @exception IOException
     */
    public final void writeLeFloat(float f) throws IOException {
        writeLeInt(Float.floatToIntBits(f));
    }

    /**
     * Write a little endian int.
     * 
     * @param i The <code>int</code> to written in little endian format down
     *            the line.
     * @exception IOException
     */
    public final void writeLeInt(int i) throws IOException {
        // Lowest byte first: 0x12345678 goes out as 78 56 34 12.
        out.write((i >>> 0) & 0xFF);
        out.write((i >>> 8) & 0xFF);
        out.write((i >>> 16) & 0xFF);
        out.write((i >>> 24) & 0xFF);
    }

    /**
     * Write a little endian int.
     * 
     * @param i The <code>int</code> to written in little endian, but not to
     *            the stream but to the buffer at position <code>pos</code>.
     */
    public final void writeLeInt(int pos, int i) {
        // The cast holds because the constructor only accepts a RpcByteArrayOutputStream.
        byte[] buff = ((RpcByteArrayOutputStream) out).getBuff();

        buff[pos] = (byte) ((i >>> 0) & 0xFF);
        buff[pos + 1] = (byte) ((i >>> 8) & 0xFF);
        buff[pos + 2] = (byte) ((i >>> 16) & 0xFF);
        buff[pos + 3] = (byte) ((i >>> 24) & 0xFF);
    }

    /**
     * Write a little endian short.
     * 
     * @param s The <code>short</code> to written in little endian format
     *            down the line.
     * @exception IOException
     */
    public final void writeLeShort(short s) throws IOException {
        // The short is sign-extended to int before the shift; the mask keeps only one byte, so -2
        // (0xFFFE) goes out as FE FF.
        out.write((s >>> 0) & 0xFF);
        out.write((s >>> 8) & 0xFF);
    }

    /**
     * Write a little endian long.
     * 
     * @param j The <code>long</code> to written in little endian format
     *            down the line.
     * @exception IOException
     */
    public void writeLeLong(long j) throws IOException {
        out.write((int) ((j >>> 0) & 0xFF));
        out.write((int) ((j >>> 8) & 0xFF));
        out.write((int) ((j >>> 16) & 0xFF));
        out.write((int) ((j >>> 24) & 0xFF));
        out.write((int) ((j >>> 32) & 0xFF));
        out.write((int) ((j >>> 40) & 0xFF));
        out.write((int) ((j >>> 48) & 0xFF));
        out.write((int) ((j >>> 56) & 0xFF));
    }

    /**
     * Write a string. (this does NOT write the length first)
     * 
     * @param s The string to write down the line.
     * @exception IOException
     */
    public final void writeString(String s) throws IOException {
        // Each char is cut to its low 8 bits, so only characters up to U+00FF keep their value.
        final int len = s.length();

        for (int i = 0; i < len; i++) {
            out.write((byte) s.charAt(i));
        }

        out.write((byte) 0); // write trailing 0
    }

    /**
     * Write a string. (this does NOT write the length first)
     * 
     * @param s The <code>String</code> to written down the line.
     * @param fieldlen The number of bytes it's "allowed" to write and
     *            "expected" to write. If the String is longer, it will be
     *            truncated, if it's shorter it gets padded with zeroes.
     * @exception IOException
     */
    public final void writeString(String s, int fieldlen) throws IOException {
        // One byte is always kept for the terminator. With fieldlen 8, "ABCDEFGHIJ" writes 7
        // characters and 1 zero, and "AB" writes 2 characters and 6 zeros. Either way exactly
        // fieldlen bytes are written when fieldlen is at least 1.
        int len = Math.min(s.length(), fieldlen - 1);

        for (int i = 0; i < len; i++) {
            out.write((byte) s.charAt(i));
        }

        for (int i = len; i < fieldlen; i++) {
            out.write((byte) 0);
        }
    }

    /**
     * Write a UTF-16 string. (this does NOT write the length first)
     * 
     * @param s The string to write down the line.
     * @exception IOException
     */
    public final void writeUTF16String(String s) throws IOException {
        final int len = s.length();

        for (int i = 0; i < len; i++) {
            // Each char goes out low byte first, as a UTF-16LE code unit. A surrogate pair becomes
            // two units.
            out.write((byte) s.charAt(i));
            out.write((byte) (s.charAt(i) >> 8));
        }

        out.write((byte) 0); // write trailing 0
        out.write((byte) 0);
    }

    /**
     * Write a UTF-16 string. (this does NOT write the length first)
     * 
     * @param s The <code>String</code> to written down the line.
     * @param fieldlen The number of bytes it's "allowed" to write and
     *            "expected" to write. If the String is longer, it will be
     *            truncated, if it's shorter it gets padded with zeroes.
     * @exception IOException
     */
    public final void writeUTF16String(String s, int fieldlen)
            throws IOException {
        // Two bytes are kept for the terminator. With fieldlen 10 at most 4 characters (8 bytes)
        // are written, then 2 zeros; with fieldlen 9, 3 characters and 3 zeros. The total is
        // always fieldlen bytes when fieldlen is at least 2.
        int len = Math.min(s.length(), (fieldlen - 2) / 2);

        for (int i = 0; i < len; i++) {
            out.write((byte) s.charAt(i));
            out.write((byte) (s.charAt(i) >> 8));
        }

        for (int i = len * 2; i < fieldlen; i++) {
            out.write((byte) 0);
        }
    }

    /**
     * Write a time stamp. The time/date is converted into the M1 format.
     * (this does NOT write the length first, and it's not UTF-16 format,
     * though it contains an <code>int</code>)
     * 
     * @param cal A <code>Calendar</code> whose value is written down the
     *            line. The <code>Calendar</code> should be at the correct
     *            date, plus a correct time zone!
     * @exception IOException
     */
    public final void writeTM(Calendar cal) throws IOException {
        // tm_sec (seconds After The Minute - [0,61])
        writeLeInt(cal.get(Calendar.SECOND));
        // tm_min (minutes After The Hour - [0,59])
        writeLeInt(cal.get(Calendar.MINUTE));
        // tm_hour (hours Since Midnight - [0,23])
        writeLeInt(cal.get(Calendar.HOUR_OF_DAY));
        // tm_mday (day Of The Month - [1,31])
        writeLeInt(cal.get(Calendar.DAY_OF_MONTH));
        // tm_month (months Since January - [0,11])
        writeLeInt(cal.get(Calendar.MONTH));
        // tm_year (years Since 1900)
        writeLeInt(cal.get(Calendar.YEAR) - 1900);
        // tm_wday (days Since Sunday - [0,6])
        writeLeInt(cal.get(Calendar.DAY_OF_WEEK) - 1);

        // tm_yday (days Since January 1 - [0,365])
        writeLeInt(cal.get(Calendar.DAY_OF_YEAR));
        // Nine 4-byte fields, 36 bytes in all, in this fixed order. Calendar gives the daylight
        // saving offset in milliseconds, and 0 outside daylight saving time.
        writeLeInt(cal.get(Calendar.DST_OFFSET));
    }

    /**
     * Write an IP Address. (this does NOT write the length first,
     * though it's contained)
     * 
     * @param inetAddr The <code>InetAddress</code> to written in network
     *            byte order down the line.
     * @exception IOException
     */
    public final void writeInetAddress(InetAddress inetAddr)
            throws IOException {
        // Expects an IPv4 address, whose getHostAddress gives four dot-separated decimal parts.
        int[] address = new int[4];
        StringTokenizer tokenizer = new StringTokenizer(inetAddr
                .getHostAddress(), ".");
        int index = 0;
        while (tokenizer.hasMoreTokens()) {
            address[index] = Integer.parseInt(tokenizer.nextToken());
            index++;
        }

        // Change to network byte order (==big endian)
        int addr = (address[0] << 24) | (address[1] << 16)
                | (address[2] << 8) | address[3];
        // Now write it using the big endian format (i.e. network byte order)
        writeInt(addr);
    }

    /**
     * Write a little endian IP Address. (this does NOT write the length
     * first, though it's contained)
     * 
     * @param inetAddr The <code>InetAddress</code> to written in little
     *            endian byte order down the line.
     * @exception IOException
     */
    public final void writeLeInetAddress(InetAddress inetAddr)
            throws IOException {
        int[] address = new int[4];
        StringTokenizer tokenizer = new StringTokenizer(inetAddr
                .getHostAddress(), ".");
        int index = 0;
        while (tokenizer.hasMoreTokens()) {
            address[index] = Integer.parseInt(tokenizer.nextToken());
            index++;
        }

        // Change to "network byte order" (==big endian)
        int addr = (address[0] << 24) | (address[1] << 16)
                | (address[2] << 8) | address[3];

        // Now write it using the little endian format
        writeLeInt(addr);
    }

    /**
     * Write <code>len</code> zeroes to the stream.
     * 
     * @param len The number of zeros to write down the line.
     * @exception IOException
     */
    public final void writeZeroes(int len) throws IOException {
        // len of zero or less writes nothing.
        for (int i = 0; i < len; i++)
            out.write((byte) 0);
    }
}
