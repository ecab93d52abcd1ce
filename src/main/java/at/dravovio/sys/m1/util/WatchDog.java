package at.dravovio.sys.m1.util;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.util.M1Exception;

/**
 * Implementation of the native WatchDog methods.
 */
public class WatchDog {

	/**
	 * Load the Native Java Library "mjsys.dll".<br>
	 * 
	 * The method java.lang.System.loadLibrary is called with the
	 * parameter mjsys. Depending on the plattform, when the JVM
	 * finds the system call loadLibrary(mjsys) on Windows,
	 * the name of the library is mapped to "mjsys.dll".<br>
	 * 
	 * If this library isn't loadable from java, check your
	 * environment, the right directory must be inluded into
	 * the systemproperty: "java.library.path".  
	 */
	static {
		java.lang.System.loadLibrary("mjsys");
	}
	
	private int watchDogId = 0;

	/**
	 * Creates a watchdog via the passed watchDogName and timeout interval.
	 * 
	 * @param watchDogName of the task
	 * @param timeout timeout interval
	 * @throws M1Exception if the watchdog can't be created
	 */
	public WatchDog(String watchDogName, int timeout) throws M1Exception {
	
		// A native id of 0 means creation failed, so 0 is also used as the "no watchdog" value.
		this.watchDogId = WatchDog.this.create(watchDogName, timeout);
		if (this.watchDogId == 0) {	
			throw new M1Exception("WatchDog.WatchDog:"+Messages.getString("WatchDog.creationError")+"!");
		}
    }

	/**
	 * Method which is used to delete the watch dog.
	 */
	public void delete() {
		 WatchDog.this.delete(this.watchDogId);
		 // After delete, calls to trigger or disable pass id 0 to the native code.
		 this.watchDogId = 0;
	}

	/**
	 * Method to trigger a watchdog object.
	 * 
	 * @return result of the native trigger call
	 */
	public long trigger()  {
		return WatchDog.this.trigger(this.watchDogId);
	}
	
	/**
	 * Disable a task watchdog.<br>
	 */
	public void disable() {
		WatchDog.this.disable(this.watchDogId);
	}
	
	/**
	 * Creates a watchdog via the passed watchDogName and timeout interval.
	 * 
	 * @param watchDogName of the task
	 * @param timeout timeout interval
	 * @return the watchdog id, 0 on failure
	 */
	private native int create(String watchDogName, int timeout);

	/**
	 * Deletes the watch dog.
	 */
	private native void delete(int watchDogId);

	/**
	 * Triggers a watchdog object.<br>
	 */
	private native long trigger(int watchDogId);
	
	/**
	 * Disable a task watchdog.<br>
	 */
	private native void disable(int watchDogId);
}
