package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.mconfig.CpuTypeInfo;

import java.util.Calendar;

/**
 * Contains the basic information of the current module. Most of
 * these information are read out of a {@link ResGetSysInfoCall}
 * (thank goodness for that).
 */
public class GeneralInfo {

    /** CpuTypeInfo is needed to get the bootdevice. */
    private CpuTypeInfo cpuTypeInfo;
    /** Log file name. */
    private String logFileName;
    /** See oldLogFileName. */
    private String oldLogFileName;
    /** The application dir path. Do not use directly, always use getAppPath()
     * for obtaining the path. See {@link GeneralInfo#getAppPath()}.*/
    private String appPath;
    /** The driver dir path. Do not use directly, always use
     * getDriverPath() for obtaining the path. See
     * {@link GeneralInfo#getDriverPath()}.*/
    private String driverPath;

    /** The system dir path. Do not use directly, always use
     * getSystemPath() for obtaining the path. See
     * {@link GeneralInfo#getSystemPath()}.*/
    private String systemPath;

    /** The classes dir path. Do not use directly, always use
     * getClassesPath() for obtaining the path. See
     * {@link GeneralInfo#getClassesPath()}.*/
    private String classesPath;

    /** The Service dir path. Do not use directly, always use
     * getServicesPath() for obtaining the path. See
     * {@link GeneralInfo#getServicesPath()}.*/
    private String servicesPath;

    /**
     * The bootdevice like "C:/" or "C:" or "/C/" or "/C:" or
     * "/VolA/". Can also contain the path if supported by server
     * ("C/panasdfsdf/"). Always use getBootDevice() for getting
     * this member.
     */
    private String bootDevice;

    /**
     * May be null. In that case, the getters that depend on it return null, 0 or {0, 0, 0}.
     */
    private ResGetSysInfoReply sysInfo;

    /**
     * Built lazily by getMSysVersionAsString and cached for later calls.
     */
    private InfoVersion msysVersion;

    private boolean appDevelopmentAllowed = true;

    public GeneralInfo(
        CpuTypeInfo cpuTypeInfo,
        String logFileName,
        String appPath,
        String driverPath,
        String systemPath,
        String classesPath,
        String servicesPath,
        String bootDevice,
        ResGetSysInfoReply sysInfo,
        boolean appDevelopmentAllowed) {
        this.cpuTypeInfo = cpuTypeInfo;
        this.logFileName = logFileName;
        // All directory paths are normalised to end with "/", and null stays null.
        this.appPath = appendSlash(appPath);
        this.driverPath = appendSlash(driverPath);
        this.systemPath = appendSlash(systemPath);
        this.classesPath = appendSlash(classesPath);
        this.servicesPath = appendSlash(servicesPath);
        this.bootDevice = bootDevice;
        this.sysInfo = sysInfo;
        this.appDevelopmentAllowed = appDevelopmentAllowed;
    } //GeneralInfo

    /**
     * Adds a trailing slash only when one is missing, so "app" becomes "app/" while "app/" is kept
     * unchanged.
     */
    private String appendSlash(String p) {
        if (p != null && !p.endsWith("/")) {
            p = p.concat("/");
        }
        return p;
    } //appendSlash

    public long[] getMSysVersion() {
        if (this.sysInfo == null) {
            return new long[]{0, 0, 0};
        }
        return this.sysInfo.getMSysVersion();
    } //getMSysVersion

    public String getMSysVersionAsString() {
        if (this.sysInfo == null) {
            return null;
        }
        // create version only if needed (and chached)
        if (this.msysVersion == null) {
            // The sysInfo null check above guarantees this returns the real version, not the zero
            // fallback.
            long[] v = this.getMSysVersion();
            this.msysVersion = new InfoVersion(
                (int)v[0],
                (int)v[1],
                (int)v[2],
                (int)this.sysInfo.getMSysVersionType());
        }
        return this.msysVersion.getVersionAsString();
    } //getMSysVersionAsString

    /**
     * The application name
     */
    public String getApplicationName() {
        if (this.sysInfo == null) {
            return null;
        }
        return this.sysInfo.getApplication();
    } //getApplicationName

    /**
     * The processor number.
     */
    public long getProcessorNumber() {
        if (this.sysInfo == null) {
            return 0;
        }
        return this.sysInfo.getProcessorNumber();
    }

    /**
     * The serial number of the module.
     */
    public String getSerialNumber() {
        if (this.sysInfo == null) {
            return null;
        }
        return this.sysInfo.getCpuSerial();
    }

    /**
     * The current rt clock...
     */
    public Calendar getRtcTime() {
        if (this.sysInfo == null) {
            return null;
        }
        return this.sysInfo.getRtcTime();
    }

    /**
     * The M-Core version as array {major, minor, interim}
     */
    public long[] getMCoreVersion() {
        if (this.sysInfo == null) {
            return new long[]{0, 0, 0};
        }
        return this.sysInfo.getMCoreVersion();
    } //getMCoreVersion

    /**
     * See {@link ResGetSysInfoCall}.
     * This is used for the ZED to log the logins and so on.
     * 
     * <code>
     * // MULTIUSER Session protocol : Log in description file
     * #define MINFOLOGINFILENAME      "vl_mluio.txt"
     * #define MINFOLOGINOLDFILENAME   "vl_mluio.old"
     * </code>
     */
    public String getLogFileName() {
        return logFileName;
    }

    /**
     * This here is defined in the history of MSystem, 
     * 
     * <code>
     * // MULTIUSER Session protocol : TEST
     * #define MINFOMODE               0x01
     * #define MINFOMODE_TEST          (MINFOMODE & 0x01)
     * #define MINFOTOO                0x02
     * #define MINFOTOO_TEST           (MINFOTOO & 0x02)
     * </code>
     * 
     * See {@link ResGetSysInfoCall}.
     * ...and works together with getRights()
     */
    public boolean isApplicationDevelopmentAllowed() {
        return this.appDevelopmentAllowed;
    } //isApplicationDevelopmentAllowed

    public void setApplicationDevelopmentAllowed(boolean develop) {
        this.appDevelopmentAllowed = develop;
    } //setApplicationDevelopmentAllowed

    /**
     * The old log file name.
     */
    public String getOldLogFileName() {
        // The result is cached once computed. An empty base name leaves it null, so the method
        // recomputes on every call and returns null; a null logFileName throws.
        if (this.oldLogFileName == null) {
            // strip a trailing ".txt" and append ".old"
            String name = logFileName.endsWith(".txt")
                ? logFileName.substring(0, logFileName.length() - 4)
                : logFileName;
            // For example, "vl_mluio.txt" becomes "vl_mluio.old", and a name without ".txt" simply
            // gets ".old" appended.
            if (name.length() > 0) {
                this.oldLogFileName = name + ".old";
            }
        }
        return this.oldLogFileName;
    } //getOldLogFileName

    /**
     * See {@link ResGetSysInfoCall}.
     * Used in the ZED to get the correct cpu type (some things
     * depend on the cpu type).
     */
    public CpuTypeInfo getCpuTypeInfo() {
        return cpuTypeInfo;
    } //getCpuTypeInfo

    /**
     * See {@link ResGetSysInfoCall}.
     */
    public String getAppPath() {
        return this.appPath;
    } //getAppPath

    /**
     * See {@link ResGetSysInfoCall}.
     */
    public String getDriverPath() {
        return this.driverPath;
    } //getDriverPath

    /**
     * See {@link ResGetSysInfoCall}.
     */
    public String getSystemPath() {
        return this.systemPath;
    } //getSystemPath

    /**
     * See {@link ResGetSysInfoCall}.
     */
    public String getClassesPath() {
        return this.classesPath;
    } //getClassesPath

    /**
     * See {@link ResGetSysInfoCall}.
     */
    public String getServicesPath() {
        return this.servicesPath;
    } //getServicesPath

    /**
     * Depends on the cpu.
     */
    public String getBootDevice() {
        return bootDevice;
    }

    /**
     * Returns the path pointing to the classes dir.
     */
    public String getAbsoluteClassesPath() {
        // When no classes path was given, "classes/" is resolved against the boot device.
        String path = this.getClassesPath();
        // fall back to the default relative path
        if (path == null) {
            path = "classes/";
        } //if
        return this.getAbsolutePath(path);
    } //getAbsoluteClassesPath

    /**
     * Returns the path pointing to the app dir.
     */
    public String getAbsoluteAppPath() {
        String path = this.getAppPath();
        // fall back to the default relative path
        if (path == null) {
            path = "app/";
        } //if
        return this.getAbsolutePath(path);
    } //getAbsoluteAppPath

    /**
     * Returns the path pointing to the driver dir.
     */
    public String getAbsoluteDriverPath() {
        String path = this.getDriverPath();
        // fall back to the default relative path
        if (path == null) {
            path = "drv/";
        } //if
        return this.getAbsolutePath(path);
    } //getAbsoluteDriverPath

    /**
     * Returns the path pointing to the sys dir.
     */
     public String getAbsoluteSystemPath() {
        String path = this.getSystemPath();
        // fall back to the default relative path
        if (path == null) {
            path = "sys/";
        } //if
        return this.getAbsolutePath(path);
    } //getAbsoluteSystemPath

    /**
     * Returns the path pointing to the srv dir.
     */
    public String getAbsoluteServicesPath() {
        String path = this.getServicesPath();
        // fall back to the default relative path
        if (path == null) {
            path = "srv/";
        } //if
        return this.getAbsolutePath(path);
    } //getAbsoluteServicesPath

    /**
     * Returns the absolute path out of a relative path (mainly
     * used from above to get the absolute classes path, sys path,
     * driver path, ...). Does nothing if the path is already an
     * absolute path.
     */
    public String getAbsolutePath(String relPath) {
        // The boot device must be non-null for relative paths, because it is dereferenced below.
        String bootDev = this.getBootDevice();
        // A colon marks a drive-qualified path, which is made absolute by putting a slash after
        // the drive. For example, "C:app/" becomes "C:/app/".
        int index = relPath.indexOf(":");
        if (index >= 0) {
            // relPath contains a crothole
            String drive = relPath.substring(0, index + 1);
            String path = relPath.substring(index + 1);
            if (!path.startsWith("/")) {
                return drive + "/" + path;
            } else {
                return relPath;
            } //if
        } //if
        // Paths that already start with the boot device or with "/" are returned unchanged.
        if (!relPath.startsWith(bootDev) && !relPath.startsWith("/")) {
            // seems to be a relative path
            if (bootDev.indexOf(":") >= 0) {
                // do have a crothole in the bootdevice
                if (!bootDev.endsWith("/")) {
                    // For example, boot device "C:" with "app/" gives "C:/app/".
                    return bootDev + "/" + relPath;
                } else {
                    // bootdevice already ends on a slash
                    return bootDev + relPath;
                } //if-else
            } else {
                // do not have a crothole in the bootdevice
                // but bootdevice starts with a slash...
                if (!bootDev.endsWith("/")) {
                    // For example, boot device "/C" with "app/" gives "/C/app/".
                    bootDev += "/";
                } //if
                if (relPath.startsWith("/")) {
                    // relPath starts with a slash, so cut it off
                    relPath = bootDev + relPath.substring(1);
                } else {
                    // relPath does not start with a slash, so
                    // just append it to the bootdevice.
                    relPath = bootDev + relPath;
                } //if
                return relPath;
            } //if-else
        }
        // already an absolute path
        return relPath;
    } //getAbsolutePath

    /**
     * Checks if this "module" is a WT. Did not find any other way
     * to find out than to get the type from the cpu info (sorry).
     */
    public boolean isWt() {
        // Cpu type 4 identifies a WT. A null cpuTypeInfo throws here.
        return this.cpuTypeInfo.getCpuType() == 4;
    } //isWt

    /**
     * True if its a compact itegrator. 
     */
    public boolean isCt() {
        // Cpu type 6 identifies a compact integrator.
        return this.cpuTypeInfo.getCpuType() == 6;
    } //isCt

    /**
     * Checks if this "module" is a MPE, means its an SP580 (sorry).
     * Did not find any other way to find out than to get the type
     * from the cpu info (really sorry).
     */
    public boolean isMPE() {
       // Matched by the type-name prefix, not by a numeric type.
       return this.cpuTypeInfo.getCpuTypeAsString().startsWith("MPE");
    } //isMPE

    /**
     * See {@link ResGetSysInfoCall}.
     * 
     * Returns the rights of the module... but does return?!?
     * 
     * <code>
     * // MULTIUSER Session protocol : ACCESS rights
     * #define MINFOACCESSLEVEL        0x0000003F
     * #define MINFOACC_AL1            0x00000001
     * #define MINFOACC_AL2            0x00000002
     * #define MINFOACC_AL3            0x00000004
     * #define MINFOACC_AL4            0x00000008
     * #define MINFOACC_AL5            0x00000010
     * #define MINFOACC_AL6            0x00000020
     * </code>
     * 
     * ...and works together with isApplicationDevelopmentAllowed()
     */
    public long getRights() {
        // Always returns 1, whatever the module reports.
        return 1;
    } //getRights

}; //GeneralInfo
