/*
 * Turns a keypad LED on or off by passing a set or clear control code to one native call.
 */
package at.dravovio.sys.m1.awt;

public class KeyPad {
	static {
		System.loadLibrary("mjsys");
	}

	private static final int KBD_SET_LED = 0x1200;
	private static final int KBD_CLEAR_LED = 0x1201;

	public static int setLed(int which, boolean set) {
		int iCtrl = KBD_SET_LED;

		if (set) {
			iCtrl = KBD_SET_LED;
		} else {
			iCtrl = KBD_CLEAR_LED;
		}

		// Returns the native call's int result unchanged.
		return padNat(iCtrl, which);

	}

	private static native int padNat(int iCtrl, int led);

}
