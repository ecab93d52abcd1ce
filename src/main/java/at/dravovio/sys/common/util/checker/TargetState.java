package at.dravovio.sys.common.util.checker;

/** 
 * A TargetState is a way to describe different, specialized states 
 * of a target in more detail.
 */
public final class TargetState {
	/** defines the target is in error (EI HW in Crash OR Time out) */
	public static final int DEVICE_IN_ERROR = -1;

	/** defines the target is in init (ST HW in Init status) */
	public static final int DEVICE_IN_INIT = -2;

	/** defines the target can't be reached an open connections crashed */
	public static final int CONNECTION_ERROR = -3;

	/** defines the target is in error */
	public static final TargetState ERROR = new TargetState("ERROR");
	
	/** defines the target was in error, but is now connected (again) */
	public static final TargetState RECONNECTED = new TargetState("RECONNECTED");
	
	/** defines an authentication error */
	public static final TargetState AUTHENTICATIONERROR = new TargetState("AUTHENTICATIONERROR");

	/** defines the target has rebooted */
	public static final TargetState REBOOTED = new TargetState("REBOOTED");
	
	/**
	 * The ERROR singleton is shared, so setErrorCause affects every holder, and the value is only
	 * valid until the next error.
	 */
	private String stateDescription;
	private int errorCause;
	
	/**
	 * Creates a new instance of TargetState.
	 * This constructor is private, to ensure, that only the constants declared
	 * above may be used.
	 *  
	 * @param description A readable description of the state.  
	 */	
	private TargetState(String description) {
			stateDescription = description;
	}
	
	/**
	 * Equality is decided by description alone.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof TargetState) {
			return equals((TargetState)obj);
		} else {
			return false;
		}
	}

	/**
	 * Checks, if given target state is equal to this instance. 
	 *  
	 * @param targetState TargetState to compare
	 * @return true, if states are equal, otherwise false
	 */
	public boolean equals(TargetState targetState) {		
		// Throws NullPointerException on a null argument.
		return targetState.stateDescription.equals(this.stateDescription);
	}
	
	public String toString() {
		return stateDescription;
	}
	
	/**
	 * Set error cause.
	 * This method is for internal use only.
	 * 
	 * @param newErrorCause Cause of an error state
	 */	
	void setErrorCause(int newErrorCause) {
		errorCause = newErrorCause;		
	}
	
	/**
	 * Get error cause.
	 * If this target state doesn't represent an error state, 
	 * the result of this method is undefined. 
	 *   
	 * @return error cause for an error state
	 */
	public int getErrorCause() {
		return errorCause;
	}

}
