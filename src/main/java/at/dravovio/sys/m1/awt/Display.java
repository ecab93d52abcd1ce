/*
 * Reads and sets the backlight through native calls in the mjsys library.
 */
package at.dravovio.sys.m1.awt;

public class Display {
	static {
		System.loadLibrary("mjsys");
	}

	public static native int setBacklight(int level);

	public static native int getBacklight();
}
