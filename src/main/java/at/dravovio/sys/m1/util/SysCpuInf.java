package at.dravovio.sys.m1.util;

/**
 * The SysCpuInfo class delivers information about the controller.
 */
public class SysCpuInf {
	/**
	 * Values for procType; they run from 0 to 5.
	 */
	static final int M_CPU_80386 = 0;
	
	static final int M_CPU_80486 = 1;
	
	static final int M_CPU_PENTIUM = 2;
	
	static final int M_CPU_GEODE = 3;
	
	static final int M_CPU_PENTIUM3 = 4;

	static final int M_CPU_PENTIUM4 = 5;
	
	/**
	 * flags of the CPU board e.g.: MF_SYS_CPU_BOOT_KERNEL
	 */
	private int cpuSwitch;
	
	/**
	 * processor number e.g.: 0
	 */
	private int procNum;
	
	/**
	 * CPU clock frequency in Hertz e.g.: 1000000000
	 */
	private int cpuClock;
	
	/**
	 * clock ticks per second e.g.: 500
	 */
	private int tickRate;
	
	/**
	 * Length of a time slice in tics. e.g.: 5
	 */
	private int timeSlice;
	
	/**
	 * Number of ticks since boot e.g.: 122964000
	 */
	private int totalTicks;
	
	/**
	 * Auxiliary clock tick rate (Hz) ticks per second e.g.: 1 
	 */
	private int auxClkRate;
	
	/**
	 * Number of times the system has restarted e.g.: 33
	 */
	private int restartCount;
	
	/**
	 * Debugging mode set e.g.: 0
	 */
	private int debugMode;
	
	/**
	 * the size of the DRAM in bytes e.g.: 67108864
	 */
	private int sizeDRam;
	
	/**
	 * the size of the NVRAM in bytes e.g.: 2048 
	 */
	private int sizeNVRam;

	/**
	 * CPU board, delivers one of constants:
	 * M_CPU_80386, M_CPU_80486, M_CPU_PENTIUM, M_CPU_GEODE, M_CPU_PENTIUM3, M_CPU_PENTIUM4
	 */
	private int procType;


	/**
	 * No field is set anywhere in the code here, so every getter returns 0 until something outside
	 * this class fills the fields.
	 */
	public SysCpuInf() {}
	/**
	 * @return Returns the auxClkRate.
	 */
	public int getAuxClkRate() {
		return auxClkRate;
	}
	/**
	 * @return Returns the cpuClock.
	 */
	public int getCpuClock() {
		return cpuClock;
	}
	/**
	 * @return Returns the cpuSwitch.
	 */
	public int getCpuSwitch() {
		return cpuSwitch;
	}
	/**
	 * @return Returns the debugMode.
	 */
	public int getDebugMode() {
		return debugMode;
	}
	/**
	 * @return Returns the procNum.
	 */
	public int getProcNum() {
		return procNum;
	}
	/**
	 * @return Returns the procType.
	 */
	public int getProcType() {
		return procType;
	}
	/**
	 * @return Returns the restartCount.
	 */
	public int getRestartCount() {
		return restartCount;
	}
	/**
	 * @return Returns the sizeDRam.
	 */
	public int getSizeDRam() {
		return sizeDRam;
	}
	/**
	 * @return Returns the sizeNVRam.
	 */
	public int getSizeNVRam() {
		return sizeNVRam;
	}
	/**
	 * @return Returns the tickRate.
	 */
	public int getTickRate() {
		return tickRate;
	}
	/**
	 * @return Returns the timeSlice.
	 */
	public int getTimeSlice() {
		return timeSlice;
	}
	/**
	 * @return Returns the totalTicks.
	 */
	public int getTotalTicks() {
		// An int at the example tick rate of 500 per second goes past Integer.MAX_VALUE after
		// about 49.7 days of uptime and then shows as negative.
		return totalTicks;
	}
}
