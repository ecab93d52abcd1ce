package at.dravovio.sys.common.module;

/**
 * This class represents the state of a <code>EhdEntry</code>.
 * 
 * 
 * @see EhdEntry
 */
public final class EhdEntryState {

	/**
	 *  State 'reported' of the entry.
	 */
	public static EhdEntryState REPORTED = new EhdEntryState("Reported",EhdEntry.EHD_S_REPORTED);
	/**
	 *  State 'active' of the entry.
	 */
	public static EhdEntryState ACTIV = new EhdEntryState("Active",EhdEntry.EHD_S_ACTIV);
	/**
	 *  State 'deactive' of the entry.
	 */
	public static EhdEntryState DEACTIV = new EhdEntryState("Deactive",EhdEntry.EHD_S_DEACTIV);
	/**
	 *  State 'deleted' of the entry.
	 */
	public static EhdEntryState DELETED = new EhdEntryState("Deleted",EhdEntry.EHD_S_DELETE);

	/** description of state */
	private String description = null;
	
	/** state as long value */
	private long state = 0;

	/**
	 * Private, so the four shared constants are the only instances and can be compared by
	 * identity. The constants are not final, though, so they can be reassigned.
	 */
	private EhdEntryState(String description, long state) {
		this.description = description;
		this.state = state;
	}
	
	/**
	 * Returns the description of this state.
	 * 
	 * @return String representation of the state.
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Returns the state as long value.
	 * 
	 * @return long value of state.
	 */
	public long getState() {
		return this.state;
	}
	
	/**
	 * Returns <i>true<i/> if the state is <i>active<i/>. 
	 * 
	 * @return true if the state is <i>active<i/>.
	 */
	public boolean isActive() {
		// There is no isReported; REPORTED (0) is false for all three checks.
		if (this.state == EhdEntry.EHD_S_ACTIV) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns <i>true<i/> if the state is <i>deactive<i/>. 
	 * 
	 * @return true if the state is <i>deactive<i/>.
	 */
	public boolean isDeactive() {
		if (this.state == EhdEntry.EHD_S_DEACTIV) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns <i>true<i/> if the state is <i>deleted<i/>. 
	 * 
	 * @return true if the state is <i>deleted<i/>.
	 */
	public boolean isDeleted() {
		if (this.state == EhdEntry.EHD_S_DELETE) {
			return true;
		}
		return false;
	}
}
