package at.dravovio.sys.m1.util;

/**
 * Wrapper for the native MOD resource functions of a named module.
 */
public class ResMod {

	static {
		// Load the native library.
		System.loadLibrary("mjsys");
	}

	/**
	 * State: running.
	 */
	public static final int RES_S_RUN = 1;

	/**
	 * State: error.
	 */
	public static final int RES_S_ERROR = 2;

	/**
	 * State: stopped.
	 */
	public static final int RES_S_STOP = 3;

	/**
	 * State: initialization.
	 */
	public static final int RES_S_INIT = 4;

	/**
	 * State: deinitialization.
	 */
	public static final int RES_S_DEINIT = 5;

	/**
	 * State: end of initialization.
	 */
	public static final int RES_S_EOI = 6;

	/**
	 * Internally saves the name of the procedure executable
	 */
	private String name;

	/**
	 * The constructor of the ResMod Object
	 * 
	 * @param name name of the procedure
	 */
	public ResMod(String name) {
		// Every later native call sends this name to identify the module.
		this.name = name;
	}

	/**
	 * Inserts the module.
	 * 
	 * @param command command to initialize, get or set parameters
	 * @param pID identifier of the process information object
	 * @param subChan channel number
	 * @param slots number of slots
	 * @param preSlots number of pre slots
	 * @param postSlots number of post slots
	 * @param updatemode update mode of the RES
	 * @param pModType type of procedure
	 * @return Result Code of the native call
	 */
	public int insert(String command, int pID, int subChan, int slots,
			int preSlots, int postSlots, int updatemode, int pModType) {
		// The stored name is passed together with the arguments; the native code reports results
		// as a result code, not as an exception.
		return modInsert(command, name, pID, subChan, slots, preSlots,
				postSlots, updatemode, pModType);
	}

	/**
	 * Native method for MOD functions
	 * 
	 * @param command command to initialize, get or set parameters
	 * @param name of mod object
	 * @param pID identifier of the process information object
	 * @param subChan channel number
	 * @param slots number of slots
	 * @param preSlots number of pre slots
	 * @param postSlots number of post slots
	 * @param updatemode update mode of the RES
	 * @param pModType type of procedure
	 * @return Result Code of the native call
	 */
	private native int modInsert(String command, String name, int pID,
			int subChan, int slots, int preSlots, int postSlots,
			int updatemode, int pModType);

	/**
	 * Executes the procedure callback registration/configuration.
	 * 
	 * @param paramType initialization message type/kind of the procedure
	 * @param i2 second procedure parameter
	 * @param flags modification mode/flags
	 * @return Result Code of the native call
	 */
	public int register(int paramType, int i2, int flags) {

		// Passes the stored name along with the three arguments to the native call, unchanged.
		return modParam(this.name, paramType, i2, flags);
	}

	/**
	 * Native method for MOD functions
	 * 
	 * @param name of mod object
	 * @param paramType initialization message type/kind of the procedure
	 * @param i2 second procedure parameter
	 * @param flags modification mode/flags
	 * @return Result Code of the native call
	 */
	private native int modParam(String name, int paramType, int i2, int flags);

	/**
	 * Changes the state of the module
	 * 
	 * @param command new state, one of the RES_S_ constants
	 * @return Result Code of the native call
	 */
	public int changeState(int command) {
		// The command is passed on without any check against the RES_S_ constants.
		return modState(this.name, command);
	}

	/**
	 * Native method for MOD functions
	 * 
	 * @param name of mod object
	 * @param command new state
	 * @return Result Code of the native call
	 */
	private native int modState(String name, int command);

	/**
	 * Delete the resource.
	 * @return Result Code of the native call
	 */
	public int delete() {
		// The stored name is kept after delete, so the object can still make native calls with it.
		return modDelete(this.name);
	}
	
	/**
	 * Native method for MOD functions
	 * 
	 * @param name of mod
	 * @return Result Code of the native call
	 */
	private native int modDelete(String name);

}
