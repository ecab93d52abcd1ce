package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;

/**
 * Factory class which provides handlers for all <i>M1</i> server modules connected to a target via RPC.
 * <p>
 * The methods of the handlers implement the procedures of the <i>M1</i> Services Interface.
 * </p>
 * 
 * @see ModuleFactory
 */
public class HandlerFactory implements ModuleFactory {

    /**
     * The set target.
     */
    protected M1Target target;
    /**
     * the workingResRessource.
     */
    private ResModule workingRes;

    /**
     * Constructor for the HandlerFactory
     * 
     * @param target
     *                The target to use for this factory
     */
    public HandlerFactory(M1Target target) {
        // Every handler created by this factory shares this target.
        this.target = target;
    }

    /**
     * A MIO Module.
     * 
     * @return The MIO module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.MioHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createMioModule()
     */
    public MioModule createMioModule() throws IOException {
        return new MioHandler(target);
    }

    /**
     * An Info module.
     * 
     * @return The Info module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.ModuleFactory#createInfoModule()
     */
    public InfoModule createInfoModule() throws IOException {
        return new InfoHandler(target);
    }

    /**
     * Creates a VHD Modul.
     * 
     * @param vhdType
     *                The vhdType to store the configuration in.
     * @param defName
     *                The vhdTyp name to store the configuration in.
     * @return The VHD Module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.ModuleFactory#createVhdModule(int,
     *      java.lang.String)
     */
    public VhdModule createVhdModule(int vhdType, String defName) throws IOException {
        return new VhdHandler(target, vhdType, defName);
    }

    /**
     * Method implements the procedure createVhdModule(int,String,IVhdSessionMode) of the
     * Module factory.
     * 
     * @param vhdType
     *                The vhdType to store the configuration in.
     * @param defName
     *                The vhdTyp name to store the configuration in.
     * @param mode
     *                Mode for the VHD connection.
     * @return The VHD module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.ModuleFactory#createVhdModule(int,String)
     */
    public VhdModule createVhdModule(int vhdType, String defName, IVhdSessionMode mode) throws IOException {
        return new VhdHandler(target, vhdType, defName, mode);
    }

    /**
     * Creates an assistant module for this target.
     * 
     * @param appName
     *                Name of the application in HTx.
     * @param minVers
     *                Minimal runtime version number.
     * @return The assistant module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.ModuleFactory#createSwModule(String,
     *      int)
     */
    public SwModule createSwModule(String appName, int minVers) throws IOException {
        // Names are compared case-sensitively and exactly, except "SLC" which is matched as a
        // prefix; a null appName throws NullPointerException.
        if (appName.equals("RES")) {
            return createResModule();
        } else if (appName.equals("INFO")) {
            return createInfoModule();
        } else if (appName.equals("MIO")) {
            return createMioModule();
        } else if (appName.equals("MOD")) {
            return createModModule();
        } else if (appName.equals("EHD")) {
            return createEhdModule();
        } else if (appName.equals("AHD")) {
            return createAhdModule();
        } else if (appName.equals("LOGGER")) {
            return createLoggerModule();
        } else if (appName.equals("CAN")) {
            return createCanModule();
        } else if (appName.equals("RFS")) {
            return createRfsModule();
        }
        else if (appName.equals("ECAT")) {
            return createEthercatModule();
        } else if (appName.startsWith("SLC")) {
            // Only names like "SLC" followed by a parseable integer, such as "SLC2", get an SLC
            // handler; "SLC" alone or "SLCX" fails to parse and falls through to a generic module.
            try {
                // The parsed value is discarded; the call serves only as a format check.
                Integer.parseInt(appName.substring(3));
                return createSlcModule(appName);
            } catch (NumberFormatException ex) {
                // appName does not contain number after "SLC" -> create default
                // SwModul
            }
        } else if (appName.equals("PLCSRV")) {
            return createPlcSrvModule();
        }

        // Any name not matched above, including a malformed "SLC…" name, gets a plain handler
        // built with the given minVers; the dedicated handlers ignore minVers.
        SwModule mod = new SwModuleHandler(target, appName, minVers);
        // A module number of 0 does not change the result; the module is returned anyway.
        if (mod.getModuleNb() == 0) {
        }

        return mod;
    }

    /**
     * Creates an assistant module for this target.
     * 
     * @param modInfo
     *                Module info of the server.
     * @return The assistant module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.ModuleFactory#createSwModule(ModInfo)
     */
    public SwModule createSwModule(ModInfo modInfo) throws IOException {
        // Delegates, so the same name mapping applies to ModInfo input.
        return createSwModule(modInfo.getAppName(), modInfo.getMinVers());
    }

    /**
     * Creates an EHD module for this target.
     * 
     * @return The EHD module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.EhdHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createEhdModule()
     */
    public EhdModule createEhdModule() throws IOException {
        return new EhdHandler(target);
    }

    /**
     * Creates an MOD module for this target.
     * 
     * @return The MOD module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.ModHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createModModule()
     */
    public ModModule createModModule() throws IOException {
        return new ModHandler(target);
    }

    /**
     * Creates an resource module for this target.
     * 
     * @return The resource module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.ResHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createResModule()
     */
    public ResModule createResModule() throws IOException {
        return new ResHandler(target);
    }

    /**
     * Creates an AHD module for this target.
     * 
     * @return The AHD module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.AhdHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createAhdModule()
     */
    public AhdModule createAhdModule() throws IOException {
        return new AhdHandler(target);
    }

    /**
     * Creates an LOGGER module for this target.
     * 
     * @return The LOGGER module.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.LoggerHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createLoggerModule()
     */
    public LoggerModule createLoggerModule() throws IOException {
        return new LoggerHandler(target);
    }

    /**
     * Creates an CanModule for this target.
     * 
     * @return The CanModule.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.CanHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createCanModule()
     */
    public CanModule createCanModule() throws IOException {
        return new CanHandler(target);
    }

    /**
     * Creates an Remote File Service module for this target.
     * 
     * @return The RfsModule.
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.RfsHandler
     * @see at.dravovio.sys.common.module.ModuleFactory#createRfsModule()
     */
    public RfsModule createRfsModule() throws IOException {
        return new RfsHandler(target);
    }

    /**
     * Creates an EthercatModule for this target.
     * 
     * @return The EthercatModule
     * @exception IOException
     *                    In case of IOException
     * @see at.dravovio.sys.common.module.EthercatHandler
     */
    public EthercatModule createEthercatModule() throws IOException {
        return new EthercatHandler(target);
    }

    /**
     * Creates an SlcModule for this target.
     * 
     * @param appName
     *                Name which specifies the SLC for which module is built.
     * @return The SlcModule.
     * @exception IOException
     *                    In case of IOException
     */
    public SlcModule createSlcModule(String appName) throws IOException {
        return new SlcHandler(target, appName);
    }

    /**
     * Creates an PlcServerModule for this target.
     * 
     * @return The PlcServerModule.
     * @exception IOException
     *                    In case of IOException
     */
    public PlcSrvHandler createPlcSrvModule() throws IOException {
        return new PlcSrvHandler(target);
    }

    /**
     * Returns the working resource module, creating it on first use.
     * 
     * @return the workingRes module
     * @throws IOException
     *                     In case of IO errors
     */
    public synchronized ResModule getWorkingResModule() throws IOException {
        // Creates the resource module lazily; synchronized so concurrent callers share one
        // instance.
        if (workingRes == null) {
            workingRes = createResModule();
        }
        return workingRes;
    }

    /**
     * Disconnects and discards the working resource module.
     * 
     * @throws IOException
     *                     In case of IO errors
     * @throws M1Exception
     *                     If disconnecting fails
     * @see at.dravovio.sys.common.module.ModuleFactory#resetWorkingResModule()
     */
    public synchronized void resetWorkingResModule() throws IOException, M1Exception {
        try {
            if (workingRes != null) {
                // Disconnect may throw, but the finally block still clears the field, so the next
                // getWorkingResModule call always creates a new module.
                workingRes.disConnect();
            }
        } finally {
            workingRes = null;
        }
    }

}
