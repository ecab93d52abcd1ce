package at.dravovio.sys.m1.util;

/**ProfileValue holds the return code in errorCode and the line number
 * were the problem occured in lineNumber. errorCode is 0 if no error.
 * @see Profile
 * @see ProfileReader
 */
public abstract class ProfileValue {
    
    /* No problem */
    public static final long PF_E_OK          = 0x00000000L;
    /* error in data */
    public static final int  PF_E_PARM        = 0x800A0110;
    /* file can't be opened */
    public static final int  PF_E_NOFILE      = 0x800A0111;
    /* file is too big */
    public static final int  PF_E_FILEBIG     = 0x800A0112;
    /* file is empty */
    public static final int  PF_E_FILEEMPTY   = 0x800A0113;
    /* missing section name [sect] */
    public static final int  PF_E_NOSEC       = 0x800A0114;
    /* missing group name [grp123] */
    public static final int  PF_E_NOGRP       = 0x800A0115;
    /* missing key */
    public static final int  PF_E_NOKEY       = 0x800A0116;
    /* section or group at end of file */
    public static final int  PF_E_ENDFILE     = 0x800A0117;

    
    private int errorCode;
    private int lineNumber;
    
    /**
     * Constructor
     */
    public ProfileValue(int retCode) {    	
    	// The native code returns either a line number (>= 0) or an error code (< 0). The PF_E_
    	// values all have their top bit set, so they are negative as int.
    	if (retCode >= 0) {  // not negative means no error
    		errorCode = 0;
    		lineNumber = retCode;
    	}
    	else {  // negative means error, stored in retCode
    		errorCode = retCode;
    		// Set to -1 when there is an error, because no line number is known then.
    		lineNumber = -1;
    	}
    }

    /**Returns the error code. If negative there was an error,
     * see the PF_E_ constants.
     * @return the error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**Returns the line number of the profile-file. If negativ
     * there wasn't a line related error.
     * @return the line number of the profile-file.
     */
    public int getLineNumber() {
        return lineNumber;
    }
}
