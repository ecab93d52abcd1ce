package at.dravovio.sys.common.net;

import org.apache.log4j.Category;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * A utility class for parsing a byte stream.
 */
class InputStreamParser {

	/**
	 * Create an instance with a given InputStream.
	 *
	 * @param inStream
	 *            - the parsed stream
	 */
	InputStreamParser(InputStream inStream) {
		this.inStream = inStream;
	}

	/**
	 * Set an InputStream to be parsed.
	 *
	 * @param inStream
	 *            - the new stream
	 */
	void setInStream(InputStream inStream) {
		this.inStream = inStream;
	}

	/**
	 * Use this method to skip bytes in the stream until a given pattern is found or the stream end is reached. Example:
	 * to skip the stream until a line with "result=something", put all the text before something to the pattern:
	 * int r; parser.find("result="); if(parser.find("success")) r = 1; else if(parser.find("failed")) r = 0; else r = -1;
	 *
	 * @param pattern -
	 *            the pattern to be searched for, case-insensitive; '?' matches any character
	 */
	boolean find(String pattern) throws IOException {
		try {
			// Only the stored pattern is upper-cased; the debug log messages use the original
			// text.
			this.pattern = pattern.toUpperCase();
			foundIdx = -1;
			// recv holds one byte read ahead of the parser; -1 means no byte is waiting, and it
			// also means EOF after a read.
			if (recv == -1) {
				read();
			}
			while (foundIdx != pattern.length() - 1) {
				if (recv == -1) {
					if (log.isInfoEnabled()) {
						log.info("InputStreamParser.find: pattern \"" + pattern + "\" not found in \"" + getDebugLog()
							+ "\" ( reached EOF)");
					}
					return false;
				}
				// On a mismatch the index goes back to -1 and the current byte is tested again as a
				// new start.
				if (matches(this.pattern.charAt(foundIdx + 1), Character.toUpperCase((char) (recv)))) {
					foundIdx++;
				} else if (foundIdx != -1) {
					foundIdx = -1;
					continue;
				}
				read();
			}
			// The byte after the match has already been read and is dropped here, so the next call
			// starts one byte later.
			recv = -1;
			return true;
		} catch (InterruptedIOException e) {
			if (log.isInfoEnabled()) {
				log.info("InputStreamParser.find: pattern \"" + pattern + "\" not found in \"" + getDebugLog()
					+ "\" (caught " + e.getMessage() + ")");
			}
			return false;
		}

	}

	private boolean matches(char pchar, char cchar) {
		if (pchar == '?') {
			return true;
		}
		return pchar == cchar;
	}

	/**
	 * Returns the rest of the current line. Uses the recv field, so that subsequent operations work correctly.
	 */
	String readLine() throws IOException {
		StringBuffer buf = new StringBuffer();
		boolean skipLf = afterCr;

		if (recv == -1) {
			read();
			if (skipLf && recv == 10) {
				read();
			}
		}
		// A CR or an LF ends the line. After a CR, a directly following LF is skipped by the next
		// call.
		while (recv != 13 && recv != 10) {
			if (recv == -1) {
				return buf.toString();
			}
			buf.append((char) recv);
			read();
		}
		afterCr = (recv == 13);
		recv = -1; /* drop the line terminator */
		return buf.toString();
	}

	/**
	 * Skip spaces till the end of file or a non-space characters detected.
	 *
	 * @return The numerical value of the first integer
	 * @throws NumberFormatException
	 *             if there is no integer in the stream.
	 */
	int readNextInteger() throws IOException, NumberFormatException {
		boolean skip = true;
		boolean numberdetected = true;
		boolean numdetected = false;
		int num = 0;

		if (recv == -1) {
			read();
		}
		while (skip) {
			if (recv == -1) {
				skip = false;
				numberdetected = false;
			} else {
				skip = isSpace((char) recv);
			}
			if (skip) {
				read();
			}
		}
		// Digits are collected until the first non-digit, and that byte is used up. The value is
		// not checked for int overflow.
		while (numberdetected) {
			if (Character.isDigit((char) recv)) {
				num = num * 10 + Character.getNumericValue((char) recv);
				numdetected = true;
			} else {
				numberdetected = false;
			}
			read();
		}
		if (!numdetected) {
			throw new NumberFormatException();
		}
		return num;
	}

	private boolean isSpace(char c) {
		return (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ');
	}

	/**
	 * Read and process all characters, that are available in the input stream. This method should be used when the
	 * subsequent parse operations should work only with the current stream contents, e.g. in case when other content may
	 * have arrived in a delayed manner, but which does not belong to the current conversation.
	 */
	void clearStreamBuffer() throws IOException {
		// Only bytes available at this moment are read, so the call never waits for more data.
		int avail = inStream.available();
		for (int i = 0; i < avail; i++) {
			read();
		}
	}

	/**
	 * Reset the debug buffer.
	 */
	void resetDebug() {
		recv = -1;
		dbgLog = new StringBuffer();
	}

	/**
	 * Read the debug buffer.
	 *
	 * @return The debug info collected since resetDebug() was called.
	 */
	String getDebugLog() {
		return dbgLog.toString();
	}

	private int foundIdx = -1;
	private int recv = -1;
	private boolean afterCr;
	private String pattern;
	private StringBuffer dbgLog = new StringBuffer();
	private InputStream inStream;
	private static final Category log = Category.getInstance(
		InputStreamParser.inputStreamParserClass == null ? (inputStreamParserClass = loadClass("at.dravovio.sys.common.net.InputStreamParser"))
			: InputStreamParser.inputStreamParserClass);

	/**
	 * Read the next byte from the input stream and log it for debugging.
	 */
	private void read() throws IOException {
		afterCr = false;
		recv = inStream.read();
		if (log.isDebugEnabled()) {
			// EOF adds the character with code 0xFFFF to the debug log.
			dbgLog.append((char) recv);
		}
	}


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
	static Class inputStreamParserClass;

}
