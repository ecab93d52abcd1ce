package at.dravovio.sys.m1.app;

/**
 * Configuration of a software module, created by the host's module loader and handed to
 * {@link M1SwModule#initModule(ModuleConfig)}.
 */
public class ModuleConfig {

	private String appName;
	private String typeName;
	private int appIndex;
	private int memPart;
	private int attribute;
	private int debugMode;

	/**
	 * Every field is set once here and has no setter, so a config is fixed after construction.
	 * Values are kept as passed, with no range or null checks.
	 */
	public ModuleConfig(String appName, String typeName, int appIndex, int memPart, int attribute, int debugMode) {
		this.appName = appName;
		this.typeName = typeName;
		this.appIndex = appIndex;
		this.memPart = memPart;
		this.attribute = attribute;
		this.debugMode = debugMode;
	}

	/** @return the name of the module instance */
	public String getAppName() {
		return appName;
	}

	/** @return the type name the module is registered with */
	public String getTypeName() {
		return typeName;
	}

	/** @return the index of the module */
	public int getAppIndex() {
		return appIndex;
	}

	/** @return the memory partition of the module */
	public int getMemPart() {
		return memPart;
	}

	/** @return the module attributes */
	public int getAttribute() {
		return attribute;
	}

	/** @return the debug mode */
	public int getDebugMode() {
		return debugMode;
	}
}
