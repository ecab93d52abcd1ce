package at.dravovio.sys.m1.util;

/**
 * Class which represents the alarm function of the target M1.
 */
public class Alarm {
	
	/**
	 * Native load.
	 */
	static {
		// The native methods of this class live in the mjsys library, which must be loadable when
		// the class is first used.
		System.loadLibrary("mjsys");
	}
	
	public static final int ALARM_DEV_BUZZER = 1;
	public static final int ALARM_DEV_RELAY = 2;

	public static final int ALARM_DEVATR_RELAY_HIGH = 2;
	
	/**
	 * device takes one of the ALARM_DEV constants and attr an ALARM_DEVATR constant; the int
	 * result comes from native code.
	 */
	public static native int setAlarm(int device, int attr, int value, int time);
	
}
