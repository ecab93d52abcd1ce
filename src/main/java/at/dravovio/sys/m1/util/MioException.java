package at.dravovio.sys.m1.util;

/**
 * Class which represents an exception of the IO subsystem.
 */
public class MioException extends Exception {
	
	/**
	 * MioError contains details about this exception.
	 */
	private MioError mioError;
	
	/**
	 * The error details are the only payload; no message text is set.
	 */
	public MioException(MioError mioError) {
		this.mioError=mioError;
	}

	
	/**
	 * MioError contains details about this exception.
	 */
	public MioError getMioError(){
		return mioError;	
	}

}
