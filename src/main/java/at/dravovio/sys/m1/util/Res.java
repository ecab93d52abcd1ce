package at.dravovio.sys.m1.util;

/**Common class for all Resources.<br>
 */
public class Res {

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
		// The catch only rethrows, so if loading fails the class cannot be used.
		try {
			java.lang.System.loadLibrary("mjsys");
		}
		catch (UnsatisfiedLinkError e) {
			throw e;
		}
	}
	
	/**
	 * This function sets the name of the visualization user name
	 * @param userName the name of the visualization user
	 */
	public static native void setActiveVisUser(String userName);

	/**
	 * This function gets the name of visualization user name
	 * @return the name of the visualization user
	 */
	public static native String getActiveVisUser();

	
}
