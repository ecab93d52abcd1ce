package at.dravovio.sys.common.util.checker;

/**
 * The callback is invoked synchronously on the checker thread, so a slow handler delays the next
 * check cycle.
 */
public interface TargetStateListener {
	
	/**
	 * Will be called by {@link TargetChecker}, if the target has a different state.   
	 * This method will steel the used checker thread, so don't do any heavy
	 * operation here!
	 * 
	 * @param newTargetState new target state
	 * @see TargetState
	 */
	public void targetStateChanged(TargetState newTargetState); 

}
