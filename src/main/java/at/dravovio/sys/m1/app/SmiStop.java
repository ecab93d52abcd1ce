package at.dravovio.sys.m1.app;

/** Stop state.
  *
  */
public class SmiStop extends SmiState {

	/**
	 * Lazily created singleton; setState compares states by these shared instances.
	 */
	private static SmiStop			instance = null;

	static Class smiEoiClass;

	public static SmiState instance() {

		if( instance == null ){
			Class cls = (smiEoiClass == null) ?
				smiEoiClass = classForName("at.dravovio.sys.m1.app.SmiEoi") :
				smiEoiClass;
			// Locks the SmiEoi class object rather than SmiStop, so creation is serialised with
			// whatever else locks that class.
			synchronized (cls) {
				// Rechecked under the lock so two racing callers create only one instance.
				if( instance == null )
					instance = new SmiStop();
			}
		}

		return instance;
	}

	/**
	 * From Stop only Run is added to the defaults.
	 */
	boolean doRun() {
		// return true -> NEXT STATE: SMI_RUN
		return true;
	}

	/** returns state code Stop
	  * @return state code.
	  */
	public int getResState(){
		// State code reported by GetInfo for Stop.
		return 3;
	}

	/**
	 * Bind to the specified class, sort of like an "implicit import".
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
