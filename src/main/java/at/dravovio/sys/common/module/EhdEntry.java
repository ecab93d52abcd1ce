package at.dravovio.sys.common.module;

import org.apache.log4j.Category;

/**
 * Entry-class for list <code>EhdList</code>. This entry consist an application-name, a sub-nummber, an error code, a timestamp, an option, a state and
 * optional data which has to be used by applications.
 * 
 * 
 * @see EhdList
 * @see EhdEntryOption
 * @see EhdEntryState
 * 
 */
public class EhdEntry {

	/**
	 * State of the entry is 'reported'.
	 */
	public final static long EHD_S_REPORTED = 0x0;
	/**
	 * State of the entry is 'active'.
	 */
	public final static long EHD_S_ACTIV = 0x1;
	/**
	 * State of the entry is 'deactive'.
	 */
	public final static long EHD_S_DEACTIV = 0x2;
	/**
	 * State of the entry is 'deleted'.
	 */
	public final static long EHD_S_DELETE = 0x3;

	/**
	 * Option of the entry is 'log'.
	 */
	public final static long EHD_O_LOG = 0x1;
	/**
	 * Option of the entry is 'go'.
	 */
	public final static long EHD_O_GO = 0x10;

	/**
	 * Shared by all entries; used only to warn about a dataLen that is too large.
	 */
	private final static Category logger = Category.getInstance(EhdEntry.class);

	/** application name */
	private String appName = null;
	/** sub nummber (additional error code) */
	private long subNb = 0;
	/** error code */
	private long errorCode = 0;
	/** time stamp */
	private long timeStamp = 0;
	/** option */
	private EhdEntryOption option = null;
	/** state */
	private EhdEntryState state = null;
	/** data length in byte of field optData */
	private long dataLen = 0;
	/** optional data which has to be used by applications */
	private byte optData[] = new byte[80];

	/**
	 * Creates a new `EhdEntry' with the application name, the sub-nummber, the error code, the timestamp, the option, the state, the data
	 * length and the optional data. The data is copied into field `optData' and the data length is limited to its size.
	 * 
	 * @param appName			The application name.
	 * @param subNb				The sub-nummber (additional error code).
	 * @param errorCode			The error code.
	 * @param timeStamp			The timestamp.
	 * @param option			The option.
	 * @param state				The state.
	 * @param dataLen			The data length in byte of field optData.
	 * @param data				The optional data which has to be used by applications.
	 */
	public EhdEntry(String appName, long subNb, long errorCode, long timeStamp, 
			EhdEntryOption option, EhdEntryState state, long dataLen, byte data[]) {

		// Copies at most 80 bytes; longer input is cut off without a warning, and null leaves all
		// 80 bytes zero.
		if (data != null) {
			int length = data.length;
			if (length > optData.length) {
				length = optData.length;
			}
			for (int i = 0; i < length; i++) {
				optData[i] = data[i];
			}
		}
		
		// dataLen is clamped on its own, independent of data.length, so dataLen may exceed the
		// bytes actually copied. Example: dataLen 100 gives 80 plus a warning.
		if (dataLen > optData.length) {
			String message = "EhdEntry.EhdEntry: Invalid dataLen '" + dataLen + "'!";
			logger.warn(message);
			this.dataLen = optData.length;
		}
		else {
			this.dataLen = dataLen;
		}

		this.appName = appName;
		this.subNb = subNb;
		this.errorCode = errorCode;
		this.timeStamp = timeStamp;
		this.option = option;
		this.state = state;
	}

	/**
	 * Returns the application name.
	 * 
	 * @return	The application name.
	 */
	public String getAppName() {
		return this.appName;
	}

	/**
	 * Returns the sub nummber (additional error code).
	 * 
	 * @return	The sub nummber (additional error code).
	 */
	public long getSubNb() {
		return this.subNb;
	}

	/**
	 * Returns the error code.
	 * 
	 * @return	The error code.
	 */
	public long getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Returns the time stamp.
	 * 
	 * @return	The time stamp.
	 */
	public long getTimeStamp() {
		return this.timeStamp;
	}

	/**
	 * Returns the option of entry. It classifies the entry.
	 * 
	 * @return	The option of entry.
	 */
	public EhdEntryOption getOption() {
		return this.option;
	}

	/**
	 * Returns the state of entry. 
	 * 
	 * @return The state of entry.
	 * 
	 */
	public EhdEntryState getState() {
		return this.state;
	}

	/**
	 * Returns the data length in byte of field optData.
	 * 
	 * @return The data length.
	 */
	public long getDataLen() {
		return this.dataLen;
	}

	/**
	 * Returns an byte array which has to be used by applications. 
	 * 
	 * @return	The optinal data which has to be used by applications. It is an array of 80 bytes; <code>dataLen</code> tells how many are used.  
	 */
	public byte[] getData() {
		// Returns the internal array itself, so changes made by the caller alter this entry.
		return this.optData;
	}

}
