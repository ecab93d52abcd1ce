/*
 * Drains an input stream on its own thread, started by the constructor, and discards the bytes.
 * When debug logging is on, the bytes are buffered and logged as one string at end of stream. An
 * IOException ends draining without logging the buffer. close stops the loop. The logger is
 * initialised before the constructor body, so the thread can use it.
 */
package at.dravovio.sys.common.util;

import org.apache.log4j.Category;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NullInputStream extends BufferedInputStream implements Runnable {
	private Category logger = Category.getInstance(nullInputStreamClass == null ? (nullInputStreamClass = classForName("at.dravovio.sys.common.util.NullInputStream")) : nullInputStreamClass);
	boolean running = true;
	
	private ByteArrayOutputStream logBuffer;
	
	public NullInputStream(InputStream is) {
		super(is);
		
		Thread t = new Thread(this, "InputStream Gobbler");
		t.start();
	}

	public void run() {
		try {
			int b;
			while (running && (b = read()) != -1) {
				if(logger.isDebugEnabled()) {
					if(logBuffer == null) {
						logBuffer = new ByteArrayOutputStream();
					}
					logBuffer.write(b);
				}
			}
			if(logBuffer != null) {
				logger.debug(new String(logBuffer.toByteArray()));
			}
		} catch (IOException e) {
			// nothing to handle here
		}
	}
	
	public void close() throws IOException {
		running = false;
		super.close();
	}

	static Class classForName(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class nullInputStreamClass;
}
