package at.dravovio.sys.common.util.checker2;

/**
 * Interface to be implemented by listeners whish shall be called on target state changes.
 * 
 * @see at.dravovio.sys.common.util.checker2.M1TargetChecker#addTargetStateListener
 * @see at.dravovio.sys.common.util.checker2.M1TargetChecker#removeTargetStateListener
 */
public interface ITargetStateListener {
	/**
	 * Notifies a state change in the target.
	 * 
	 * @param newstate the new state of the target. Values are defined in the <code>M1TargetChecker</code> class.
	 * @param oldstate the old state of the target. Values are defined in the <code>M1TargetChecker</code> class.
	 */
	public void targetStateChanged(int newstate, int oldstate);
}
