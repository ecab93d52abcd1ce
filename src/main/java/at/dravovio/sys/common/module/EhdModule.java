package at.dravovio.sys.common.module;

/**
 * Access to the target's error lists, one list per error type.
 */
public interface EhdModule extends SwModule {

	/** Number of the different error types */
	public static final int EHD_T_NBOFTYPES = 10;

	/** Error type system-error */
	public static final int EHD_T_SYSERR = 0x01;
	/** Error type is error	*/
	public static final int EHD_T_ERR = 0x02;
	/** Error type is warning	*/
	public static final int EHD_T_WRN = 0x03;
	/** Error type is information */
	public static final int EHD_T_INF = 0x04;

	/** State is active	*/
	public static final int EHD_S_ACTIV = 0x01;
	/** State is deactive */
	public static final int EHD_S_DEACTIV = 0x02;
	/** State is deleted */
	public static final int EHD_S_DELETE = 0x03;

	/**
	 * Returns null for an error type below EHD_T_SYSERR.
	 */
	public EhdList createEhdList(long errortype) throws java.io.IOException;

	/**
	 * Creates an EHD entry
	 * 
	 * @return  reference to the created EHD entry
	 */
	public EhdEntry createEhdEntry(String applicationName, long subNumber, long errorCode, long timeStamp,
			EhdEntryOption option, long length, byte data[]);

}
