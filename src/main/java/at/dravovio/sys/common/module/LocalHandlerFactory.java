/*
 * Builds local module handlers that all share the one M1Target given to the constructor.
 * createSwModule maps a module name to the matching create method and falls back to a generic
 * LocalSwModuleHandler for other names. getWorkingResModule keeps one ResModule until
 * resetWorkingResModule disconnects and drops it.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;

/**
 * Implementation von ModuleFactory f&uuml;r einen Local-Handler, d.h. f&uuml;r die Verwendung in einem
 * Targetsystem auf dem Target.
 *
 */
public class LocalHandlerFactory implements ModuleFactory {

	/**
	 * Shared with every handler created here; this class never replaces it after construction.
	 */
	protected M1Target target;
	
	/**
	 * Created lazily by getWorkingResModule and cleared only by resetWorkingResModule, while
	 * createResModule itself returns a new handler on each call.
	 */
	private ResModule workingRes; 

	/**
	 * Erzeugt eine LocalHandlerFactory.
	 * @param target das Target auf dem dieser Handler l&auml;uft.
	 */
	public LocalHandlerFactory(M1Target target) {
		this.target = target;
	}

	public MioModule createMioModule() throws IOException {
		return new LocalMioHandler(target);
	}

	public InfoModule createInfoModule() throws IOException {
		return new LocalInfoHandler(target);
	}

	public VhdModule createVhdModule(int hd, String programName) throws IOException {
		return new LocalVhdHandler(target, hd, programName);
	}

	public VhdModule createVhdModule(int hd, String programName, IVhdSessionMode sessionMode) throws IOException {
		return new LocalVhdHandler(target, hd, programName, sessionMode);
	}
	
	/**
	 * Exact names are tested first, then prefixes, so "SLC1" goes to createSlcModule("SLC1") with
	 * its full name, while "AHD" and "AHDX" both give the AHD handler. minVers only reaches the
	 * generic fallback, and a null appName throws NullPointerException at the first equals.
	 */
	public SwModule createSwModule(String appName, int minVers) throws IOException {
		if(appName.equals("RES"))
			return createResModule();
		if(appName.equals("INFO"))
			return createInfoModule();
		if(appName.equals("MIO"))
			return createMioModule();
		if(appName.equals("MOD")) {
			return createModModule();
		}
		if(appName.equals("EHD")) {
			return createEhdModule();
		}
		if(appName.equals("CAN")) {
			return createCanModule();
		}
		if(appName.equals("RFS")) {
			return createRfsModule();
		}
		if(appName.equals("ECAT")) {
			return createEthercatModule();
		}
		if(appName.startsWith("SLC")) {
			return createSlcModule(appName);
		}
		if(appName.startsWith("AHD")) {
			return createAhdModule();
		}
		if(appName.startsWith("LOGGER")) {
			return createLoggerModule();
		}

		// For any other name the generic handler decides; a module number of 0 is taken as not
		// found and turned into null.
		SwModule module = new LocalSwModuleHandler(target, appName, minVers);

		if(module.getModuleNb() == 0)
			return null;

		return module;
	}
	
	public SwModule createSwModule(ModInfo modInfo) throws IOException {
		return createSwModule(modInfo.getAppName(), modInfo.getMinVers());
	}

	public EhdModule createEhdModule() throws IOException {
		return new LocalEhdHandler(target);
	}

	public ModModule createModModule() throws IOException {
		return new LocalModHandler(target);
	}

	public ResModule createResModule() throws IOException {
		return new LocalResHandler(target);
	}
	
	public AhdModule createAhdModule() throws IOException {
		return new LocalAhdHandler(target);
	}
	
	public LoggerModule createLoggerModule() throws IOException {
		return new LocalLoggerHandler(target);
	}
	
	public CanModule createCanModule() throws IOException {
		return new LocalCanHandler(target);
	}

	public RfsModule createRfsModule() throws IOException {
		return new LocalRfsHandler(target);
	}
	
	public EthercatModule createEthercatModule() throws IOException {
		return new LocalEthercatHandler(target);
	}
	
	public SlcModule createSlcModule(String appName) throws IOException {
		return new LocalSlcHandler(target, appName);
	}

	public ResModule getWorkingResModule() throws IOException {
		if(workingRes == null)
			workingRes = createResModule();
			
		return workingRes;
	}

	/**
	 * workingRes is set to null only after disConnect returns, so if disConnect throws, the old
	 * module stays cached.
	 */
	public void resetWorkingResModule() throws IOException, M1Exception {
		if(workingRes != null)
			workingRes.disConnect();
		
		workingRes = null;
	}
}
