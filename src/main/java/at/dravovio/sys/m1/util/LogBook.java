package at.dravovio.sys.m1.util;

/**
 * Class which represents commands to the operating system log book.
 */
public class LogBook {
	
	/**
	 * Native load.
	 */
	static {
		// The logbook methods are native and depend on the mjsys library loading here.
		System.loadLibrary("mjsys");
	}
	
	/**
	 * Writes an error message to the operating system logbook.
	 * @param msg The error message.
	 */
	public static native void error(String msg);
	
	/**
	 * Writes a warning message to the operating system logbook.
	 * @param msg The warning message.
	 */
	public static native void warning(String msg);
	
	/**
	 * Writes an info message to the operating system logbook.
	 * @param msg The info message.
	 */
	public static native void info(String msg);
	
}
