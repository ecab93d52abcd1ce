package at.dravovio.sys.common.module;

/**
 * This class represents the option of a <code>EhdEntry</code>. It indicates the action, which have to done for this entry.
 * 
 * 
 * @see at.dravovio.sys.common.module.EhdEntry
 */
public class EhdEntryOption {

	/**
	 * value of option
	 */
	private long option = 0;

	/**
	 * Construct a <code>EhdEntryOption</code> from a long value.
	 * 
	 * @param option	long value of the option.
	 */
	public EhdEntryOption(long option) {
		this.option = option;
	}

	/**
	 * Returns the option as a long value.
	 * 
	 * @return long value of the option.
	 */
	public long getOption() {
		return option;
	}

	/**
	 * Returns a String representation of the option with the possible values as text.
	 * 
	 * @return String representation of the option.
	 */
	public String getDescription() {
		// Starts empty, so an option with no flags set yields "". With both flags set the result
		// is "-LOG-GO-".
		String optiondesc = "";
		if (isLog() == true) {
			optiondesc = "-LOG";
		}
		if (isGo() == true) {
			optiondesc = optiondesc + "-GO-";
		}
		return optiondesc;
	}

	/**
	 * Checks the flag <code>log</code> of option.
	 * 
	 * @return true, if the flag <code>log</code> is set.
	 * @return false, if the flag <code>log</code> is not set. 
	 */
	public boolean isLog() {
		// Tests a single bit, so other bits in option do not affect the result.
		if ((option & EhdEntry.EHD_O_LOG) !=0) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the flag <code>Go</code> of option.
	 * 
	 * @return true, if the flag <code>Go</code> is set.
	 * @return false, if the flag <code>Go</code> is not set. 
	 */
	public boolean isGo() {
		if ((option & EhdEntry.EHD_O_GO) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the flag <code>Log</code> of option.
	 */
	public void setLog() {
		// Setting a flag only ORs it in; no method here clears a flag.
		option |= EhdEntry.EHD_O_LOG;
	}

	/**
	 * Sets the flag <code>Go</code> of option.
	 */
	public void setGo() {
		option |= EhdEntry.EHD_O_GO;
	}
}
