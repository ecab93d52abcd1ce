package at.dravovio.sys.m1.util;

/**
 * Class which gives access to system information/configuration.
 * 
 */
public class M1System {
	/**
	 * Native load.
	 */
	static {
		// Every method here is native and needs the mjsys library loaded.
		System.loadLibrary("mjsys");
	}
	
	/**
	 * This method tells the system that a process cycle has begun.
	 */
	public static native void cycleStart();
	
	/**
	 * This method tells the system that a processor cycle has ended.
	 */
	public static native void cycleEnd();
	
	/**
	 * Returns the OS clock rate in Hz.
	 */
	public static native int clockRateGet();
	
	/**
	 * Get system process time.
	 */
	public static native long getProcTime();
	
	/**
	 * Allocate physical memory for this demon.
	 * @param length Number of bytes which should be allocated.
	 * @param flags Currently unused.
	 * @return Returned is the absolute address of the allocated memory in the
	 *         physical address space. If failed a zero value is returned.
	 */
	public static native int memPAlloc(int length, int flags);
	
	/**
	 * Free allocated physical memory.
	 * @param addr Address of memory which was allocated with the routine
	 *        'memPAlloc'.
	 */
	public static native void memFree(int addr);
	
	/**
	 * Get information about the controllers CPU.
	 * @see at.dravovio.sys.m1.util.SysCpuInf
	 */
	public static native SysCpuInf getSysCpuInf();
}
