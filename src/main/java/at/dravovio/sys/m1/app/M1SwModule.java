package at.dravovio.sys.m1.app;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.module.HandlerFactory;
import at.dravovio.sys.common.module.ModuleFactory;
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.MsysVersion;
import at.dravovio.sys.common.smi.ResGetSysInfoReply;
import at.dravovio.sys.m1.util.LogBook;
import at.dravovio.sys.m1.util.ResMod;

import java.io.IOException;
import java.net.InetAddress;

/**
 * <p>Superclass for every M1 Java application.</p>
 * All M1 applications of an M1 system are subclasses of this class.
 * Derived classes must override the init method to perform an application specific initialization.
 */
public class M1SwModule implements at.dravovio.sys.common.net.M1Target {

	/**
	 * Version type codes returned by getVersionType. M_VER_BETA is also passed twice to
	 * ResMod.insert during registration.
	 */
	public static final int M_VER_ALPHA = 1;
	public static final int M_VER_BETA = 2;
	public static final int M_VER_RELEASE = 3;

	private ModuleFactory moduleFactory;
	private SviServer sviServer = null;
	private SmiClient smiClient = null;
	private String name;

	private String description = "Java-Project";

	private int debugMode = 0;
	private int smiId;

	private ResMod resMod = null;

	private int minVersion = 2;
	private int maxVersion = 2;

	private SmiState state = null;

	private int timeout;
	private Object stateLock = new Object();
	private ModuleConfig modConf = null;
	private String version = "V1.00.01 Alpha";
	private MsysVersion msysVersion;

	/**
	 * Creates and registers a new application.
	 * During the application registration a new SmiServer is created and added to the system.
	 * If the registration succeeds the doInit method of the derived class is called.
	 * @return true if the registration was successful.
	 */
	final boolean initModule(ModuleConfig modConf){

		// Without a config there is no name or type to register with, so initialization stops
		// before any system resource is created.
		if (modConf == null) {
			LogBook.error("M1SwModule.initModule: " + Messages.getString("M1SwModule.noModConfig"));
			return false;
		}

		this.modConf = modConf;

		this.debugMode = modConf.getDebugMode();
		this.name = modConf.getAppName();
		// R E G I S T E R   T H E   A P P L I C A T I O N
		resMod = new ResMod(name);
		// A returned id of 0 means registration failed. Every later state change goes through
		// resMod, so nothing else may run before this check.
		smiId = resMod.insert(modConf.getTypeName(), modConf.getAppIndex(), modConf.getMemPart(),
							M_VER_BETA, M_VER_BETA, -1, modConf.getAttribute(), 0);
		
		if (smiId == 0) {
		    LogBook.error("M1SwModule.moduleInit: " + Messages.getString("M1SwModule.moduleNotRegistered") +"!");
		    return false;
		}
		
		createSmiServer();

		// The state moves to init before doInit and to end-of-init only when doInit succeeds. On
		// failure the module stays in the init state.
		setState(SmiInit.instance());

		if (!doInit()){
			return false;
		}

		setState(SmiEoi.instance());

		return true;
	}

	/**
	 * Creates and returns the SmiServer which should be used by this application.
	 * This method can be overridden to create a special SmiServer. The default implementation
	 * returns a new SmiServer.
	 * @return Returns the new SmiServer which is assigned to this application.
	 */
	protected SmiServer createSmiServer() {
		return new SmiServer(this, timeout);
	}

	/**
	 * Creates the client connection to the local M1 Master Module.
	 */
	public final ClientConnection createClientConnection() {
		smiClient = new SmiClient(this, -1);
		return smiClient;
	}

	/**
	 * Returns the ModuleFactory for this M1SwModule.
	 * @return the assigned ModuleFactory.
	 */	
	public ModuleFactory getModuleFactory() {
		if (moduleFactory == null) {
			moduleFactory = new HandlerFactory(this);
		}
        return moduleFactory;
    }
	
    public int getProtocol() {
        return -1;
    }
	
	String getDescribtion() {
		return description;
	}

	public int getDebugMode() {
		return debugMode;
	}

	/**
	 * Sets the debug mode for this application.
	 * @param i the new debug mode.
	 */
	public void setDebugMode(int i) {
		debugMode = i;
	}


	/**
	 * This method is used to get the smi id of this application.
	 * @return the smi id of this application
	 */
	int getSmiId() {
		return smiId;
	}


	/**
	 * <p>Use this method to get the state of the application.</p>
	 *
	 * @return current SM state
	 */
	public SmiState getState() {
		return state;
	}

	/**
	 * Keeps the local state and the state reported through resMod in step. resMod must exist, so
	 * call this only after registration.
	 */
	protected void setState(SmiState newState) {
		state = newState;
		resMod.changeState(state.getResState());
	}

	/**
	 * Removes the application from the system.
	 * The system resources occupied by this application are freed by this method.
	 */
	void removeModule() {
		resMod.delete();
	}

	/*
	 * returns the message server of the application
	 */
	protected SviServer getSviServer() {
		return sviServer;
	}

	/*
	 * sets the message server of the application
	 */
	protected void setSviServer(SviServer server) {
		sviServer = server;
	}

	/**
	 * calculates the type of the version string
	 * @return the type
	 */
	int getVersionType() {
		// Scans for the first 'A', 'B' or 'R' anywhere in the string. "V1.00.01 Alpha" gives alpha
		// from its 'A'. A string with none of them counts as release, and a null version counts as
		// alpha.
		int i;

		String str = getVersion();
		if (str != null) {
			int len = str.length();
			for (i = 0; i < len; i++) {
				if (str.charAt(i) == 'A') {
					return M_VER_ALPHA;
				} else if (str.charAt(i) == 'B') {
					return M_VER_BETA;
				} else if (str.charAt(i) == 'R') {
					return M_VER_RELEASE;
				}
			}

			return M_VER_RELEASE;
		}
		return M_VER_ALPHA;
	}

	/**
	 * @return the version number's of this application
	 */
	int[] getVersionNumber() {
		// Example: "V1.00.01 Alpha" drops the leading "V" and splits on '.' or space into {1, 0,
		// 1}. A part with no separator after it is not read, so "1.2.3" gives {1, 2, 0}. A
		// non-numeric part logs an error and leaves the remaining entries 0.
		int i;

		String str = getVersion();
		int vernr[] = {0, 0, 0};
		try {
			int index = 0;
			if (str != null) {
				int len = str.length();
				for (i = 0; i < len; i++) {
					if (Character.isDigit(str.charAt(i))) {
						str = str.substring(i);
						break;
					}
				}
				for (i = 0; i < 3; i++) {
					index = str.indexOf(".");
					if (index == -1) {
						index = str.indexOf(" ");
					}
					if (index == -1) break;
					vernr[i] = new Integer(str.substring(0, index)).intValue();
					str = str.substring(index + 1);
				}
			}	
		} catch (Exception e) {
			LogBook.error("M-JSYS M1SwModule: Invalid version string in " + 
					name);
		}
		return vernr; 
	}

	/**
	 * returns the version of this application
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * sets the version
	 */
	public void setVersion(String string) {
		version = string;
	}

	public int getMinVersion() {
		return minVersion;
	}

	/**
	 * get the maximum version.
	 * @return maximum version
	 */
	public int getMaxVersion() {
		return maxVersion;
	}

	public Object getStateLock() {
		return stateLock;
	}

	int getTimeout() {
		return timeout;
	}

	public final ModuleConfig getModuleConfig() {
		return modConf;
	}

	/**
	 * <p>Performs an application specific initialization.</p>
	 * For every type of application this method must be overridden
	 * to perform an application specific initialization.
	 * @return true if the initialization was successful.
	 */
	protected boolean doInit() {
		return true;
	}

	protected boolean doEndOfInit() {
		return true;
	}


	protected boolean doRun() {
		return true;
	}

	protected boolean doStop() throws CommandNotSupportedException {
		return true;
	}

	protected boolean doReset() throws CommandNotSupportedException {
		return true;
	}

	protected boolean doNewConfig() throws CommandNotSupportedException {
		return true;
	}

	protected boolean doDeInit() throws CommandNotSupportedException {
		return true;
	}

	public SmiReply doUserMessage(int command, byte[] data) {
		return null;
	}
	
	public InetAddress getAddress() {
		return null;
	}

	public MsysVersion getMsysVersion() {
		// The version is queried once and cached. If the query throws IOException, 0.0.0 is cached
		// and never queried again.
		if (msysVersion == null) {
			try {
				final ResModule resModule = getModuleFactory().getWorkingResModule();
				// Locks the resource module so the sysinfo call does not interleave with other
				// users of the same module.
				synchronized (resModule) {
					final ResGetSysInfoReply sysInfo = resModule.getSysInfo("");
					msysVersion = new MsysVersion(sysInfo.getMSysVersion()[0], sysInfo.getMSysVersion()[1], sysInfo.getMSysVersion()[2]);
				}
			} catch (IOException e) {
				msysVersion = new MsysVersion(0L, 0L, 0L);
			}
		}
		return msysVersion;
	}
}
