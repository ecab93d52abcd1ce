package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import org.apache.log4j.Category;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Calendar;

/**
 * Adds methods for reading Little Endian-streams (LE-streams) from a
 * FilterInputStream.<br>
 **/
public class LeInputStream extends DataInputStream {

	/**
	 * This is just a shortcut for DataInputStream.<br>
	 *
	 * @param inStream
	 *            - InputStream to be read
	 */
	public LeInputStream(InputStream inStream) {
		super(inStream);
	}

	/**
	 * Read a little endian double from stream.
	 *
	 * @return double - read double
	 * @throws IOException
	 */
	public final double readLeDouble() throws IOException {
		return Double.longBitsToDouble(readLeLong());
	}

	/**
	 * Read a little endian float from stream.
	 *
	 * @return float - read float
	 * @throws IOException
	 */
	public final float readLeFloat() throws IOException {
		return Float.intBitsToFloat(readLeInt());
	}

	/**
	 * Read a little endian long from stream.
	 *
	 * @return long - read long
	 * @throws IOException
	 */
	public final long readLeLong() throws IOException {
		long LoDoubleWord;

		LoDoubleWord = readLeUnsignedInt();

		// The low word comes first in the stream: bytes 01 00 00 00 02 00 00 00 give
		// 0x0000000200000001.
		return ((((long) readLeUnsignedInt()) << 32) + (LoDoubleWord << 0));
	}

	/**
	 * Read a little endian int from stream.
	 *
	 * @return int - read int
	 * @throws IOException
	 */
	public final int readLeInt() throws IOException {
		int LoWord, LoHighByte, HiLowByte, HiHighByte;

		LoWord = in.read();
		LoHighByte = in.read();
		HiLowByte = in.read();
		HiHighByte = in.read();

		// in.read() gives -1 at end of stream, so OR-ing the four results is negative only when
		// one of them hit EOF.
		if ((LoWord | LoHighByte | HiLowByte | HiHighByte) < 0) {
			String msg = "LeInputStream.readLeInt: " + Messages.getString("LeInputStream.eofError") + "!";
			log.error(msg);
			throw new EOFException(msg);
		}
		return ((LoWord << 0) + (LoHighByte << 8) + (HiLowByte << 16) + (HiHighByte << 24));
	}

	/**
	 * Read a (signed) little endian short from stream.
	 *
	 * @return short - read short
	 * @throws IOException
	 */
	public final short readLeShort() throws IOException {
		int LowByte, HighByte;

		LowByte = in.read();
		HighByte = in.read();

		if ((LowByte | HighByte) < 0) {
			String msg = "LeInputStream.readLeShort: " + Messages.getString("LeInputStream.eofError") + "!";
			log.error(msg);
			throw new EOFException(msg);
		}
		// The cast keeps the sign: bytes FF FF give -1.
		return (short) ((LowByte << 0) + (HighByte << 8));
	}

	/**
	 * Read an unsigned int LE from stream.
	 * <p>
	 * Note that we can not use <code>readLeInt</code> directly because it is
	 * signed.
	 *
	 * @return long - the current unsigned long
	 * @throws IOException
	 */
	public final long readLeUnsignedInt() throws IOException {
		long LoWord, LoHighByte, HiLowByte, HiHighByte;

		LoWord = in.read();
		LoHighByte = in.read();
		HiLowByte = in.read();
		HiHighByte = in.read();

		if ((LoWord | LoHighByte | HiLowByte | HiHighByte) < 0) {
			String msg = "LeInputStream.readLeUnsignedInt: " + Messages.getString("LeInputStream.eofError") + "!";
			log.error(msg);
			throw new EOFException(msg);
		}
		return ((LoWord << 0) + (LoHighByte << 8) + (HiLowByte << 16) + (HiHighByte << 24));
	}

	/**
	 * Read an unsigned LE short from stream.
	 * <p>
	 * Note that we can not use <code>readLeShort</code> directly because it
	 * is signed.
	 *
	 * @return int - the read unsigned short
	 * @throws IOException
	 */
	public final int readLeUnsignedShort() throws IOException {
		int LowByte, HighByte;

		LowByte = in.read();
		HighByte = in.read();

		if ((LowByte | HighByte) < 0) {
			String msg = "LeInputStream.readLeUnsignedShort: " + Messages.getString("LeInputStream.eofError") + "!";
			log.error(msg);
			throw new EOFException(msg);
		}
		return ((LowByte << 0) + (HighByte << 8));
	}

	/**
	 * Read a null-terminated string from stream.
	 *
	 * @param size
	 *            - maximum size to read
	 * @return String - the current String
	 * @throws IOException
	 */
	public final String readString(int size) throws IOException {
		int i = 0;
		int restsize = size;
		byte[] buf = new byte[restsize];

		while (restsize > 0) {
			restsize--;
			// A byte read at EOF is stored as -1, so it does not count as the terminator.
			// readString(size) then reads on until size bytes have been used.
			buf[i] = (byte) in.read();
			if (buf[i] == 0) {
				break;
			}
			i++;
		}
		// Skipping the rest means the stream always moves forward by size bytes for a fixed-width
		// field.
		skipBytes(restsize);

		return new String(buf, 0, i);
	}

	/**
	 * Read a null-terminated string from stream in UTF-16 Unicode (2 byte
	 * coding).<br>
	 *
	 * @param size
	 *            - maximum size to read
	 * @return String - the current String
	 * @throws IOException
	 */
	public final String readUTF16String(int size) throws IOException {
		int i = 0;
		int restsize = size;
		byte[] buf = new byte[restsize];

		while (restsize > 0) {
			// size is taken in 2-byte units. An odd size overruns the buffer.
			restsize -= 2;

			// Each little endian byte pair is stored swapped, so that the buffer
			// holds big endian UTF-16
			buf[i + 1] = (byte) in.read();
			buf[i] = (byte) in.read();

			// Stop at the terminating character; the remaining bytes are skipped below
			if (buf[i] == 0 && buf[i + 1] == 0) {
				break;
			}
			i += 2;
		}
		skipBytes(restsize);

		String res = new String(buf, 0, i, "UTF-16");

		return res;
	}

	/**
	 * Read a null-terminated string from stream.
	 *
	 * @return String - the read string
	 * @throws IOException
	 */
	public final String readString() throws IOException {

		StringBuffer the_string = new StringBuffer();
		int ch;

		while ((ch = in.read()) != 0) {
			if (ch < 0) {
				String msg = "LeInputStream.readString: " + Messages.getString("LeInputStream.eofError") + "!";
				log.error(msg);
				throw new EOFException(msg);
			}
			the_string.append((char) ch);
		}
		return the_string.toString();
	}

	/**
	 * This method reads a C struct tm from stream. The date is inserted into a
	 * calendar object.
	 *
	 * @return Calendar - containing date
	 * @throws IOException
	 */
	public final Calendar readTM() throws IOException {
		final Calendar date = Calendar.getInstance();
		date.clear();

		// The int fields follow C struct tm order. Month is zero-based, the same as in Calendar.
		final int Sec = readLeInt();
		final int Min = readLeInt();
		final int Hour = readLeInt();
		final int Day = readLeInt();
		final int Month = readLeInt();
		final int Year = readLeInt();

		// The year is stored as offset to 1900.
		date.set(Year + 1900, Month, Day, Hour, Min, Sec);

		// The remaining three ints of struct tm are skipped, 36 bytes in all.
		skipBytes(12); // tm_wday, tm_yday, tm_isdst

		return date;
	}

	/***************************************************************************
	 * Read an IP address stored as little endian int and convert it to
	 * dotted notation.
	 **************************************************************************/

	public InetAddress readInetAddress() throws IOException {

		int ipAddress = readLeInt();
		byte[] address = new byte[4];
		for (int i = 0; i < 4; i++) {
			address[i] = (byte) ((ipAddress >> (8 * (3 - i))) & 0xff);
		}
		StringBuffer ipString = new StringBuffer();
		ipString.append(String.valueOf(address[0] & 0xff));
		ipString.append(".");
		ipString.append(String.valueOf(address[1] & 0xff));
		ipString.append(".");
		ipString.append(String.valueOf(address[2] & 0xff));
		ipString.append(".");
		ipString.append(String.valueOf(address[3] & 0xff));
		return InetAddress.getByName(ipString.toString());
	}

	private static final Category log = Category.getInstance(
		LeInputStream.leInputStreamClass == null ? (leInputStreamClass = loadClass("at.dravovio.sys.common.net.LeInputStream"))
			: LeInputStream.leInputStreamClass);

	/**
	 * Loads the named class.
	 *
	 * @param className The name of class to load
	 * @return Class - The named class
	 * @throws NoClassDefFoundError
	 */
	static Class loadClass(String className) {
		Class theClass;
		try {
			theClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return theClass;
	}


	/**
	 * Cached class object of this class.
	 */
	static Class leInputStreamClass;

}
