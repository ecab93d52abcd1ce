/*
 * Serves an M1 system through a local file proxy instead of a network file service. The
 * constructor reads device.ini through the proxy, takes the boot device from the first directory
 * of its startScript entry, and rejects unknown protocol codes. Each RPC method gets a ResModule
 * or InfoModule from the lazily built LocalHandlerFactory, sends one call, and disconnects. The
 * login methods store the returned authentication bytes and length, which createClientConnection
 * passes to every client it builds and which the logout methods clear. General information is
 * cached until cleanup, and the MConfig location is found lazily by scanning the boot device
 * listing.
 */
package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.Key;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.mconfig.MConfigFactory;
import at.dravovio.sys.common.module.InfoModule;
import at.dravovio.sys.common.module.LocalHandlerFactory;
import at.dravovio.sys.common.module.ModuleFactory;
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.ftp.FtpClient;
import at.dravovio.sys.common.net.ftp.FtpConnection;
import at.dravovio.sys.common.net.ftp.FtpException;
import at.dravovio.sys.common.smi.AbstractRpcReply;
import at.dravovio.sys.common.smi.GeneralInfo;
import at.dravovio.sys.common.smi.InfoCpuInfoReply;
import at.dravovio.sys.common.smi.ModSysCfgReply;
import at.dravovio.sys.common.smi.ResGetSysInfoReply;
import at.dravovio.sys.common.smi.ResLoginCall;
import at.dravovio.sys.common.smi.ResLoginReply;
import at.dravovio.sys.common.smi.ResLogoutCall;
import at.dravovio.sys.common.smi.ResXLoginCall;
import at.dravovio.sys.common.smi.ResXLoginReply;
import at.dravovio.sys.common.smi.ResXLogoutCall;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.smi.StartupScript;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;

/**
 * Instanciation of the M1Server-features for a local Reg-File-Mounted system,
 * such as a BECK installation.
 * 
 */
public class M1LocalController implements M1Controller {

    /**
     * Register path: returned by getName and getPath and handed to each RPC client as its target
     * path.
     */
    private String path;

    private InetAddress address = null;

    /**
     * Protocol code: 0 UDP, 1 TCP, 3 SOAP, 4 SSL, matching the cases in createClientConnection;
     * the constructor rejects every other value.
     */
    private int protocol = 0;

    /**
     * Passed unchanged to RPC clients; FTP connections use a longer value derived from it in
     * createFtpConnection.
     */
    private int timeout;

    /**
     * Null until getModuleFactory first runs, then reused for all later module calls.
     */
    private ModuleFactory moduleFactory;

    /**
     * Cache for getGeneralInformation; null means the next call queries the target again.
     */
    private GeneralInfo generalInfo = null;

    /**
     * Set first from device.ini's startScript, then overwritten on each uncached
     * getGeneralInformation call.
     */
    private String bootDevice;

    /**
     * Both stay null until initMConfigPathName finds the file; if it is never found, every getter
     * call scans the directory again.
     */
    private String mconfigPath;

    private String mconfigName;

    private ILocalFileProxy fileProxy;

    /**
     * Parsed once in the constructor and not reloaded afterwards.
     */
    private MConfig deviceIni;

    /**
     * Holds the resolved class so the logger category lookup below runs classForName only once per
     * class load.
     */
    static Class m1RemoteControllerClass;

    /**
     * The category is keyed to the class named in the string; if that class cannot be loaded,
     * classForName throws NoClassDefFoundError while this class initializes.
     */
    private static final Category logger = Category
            .getInstance(m1RemoteControllerClass == null ? (m1RemoteControllerClass = classForName("at.dravovio.sys.common.net.M1RemoteController"))
                    : m1RemoteControllerClass);

    /**
     * A length of 0 means no active session: both logout methods return at once, and new clients
     * are built with no authentication.
     */
    private int authentLen;
    private byte[] authentication;
    
    public M1LocalController(InetAddress serverAddress, String regPath,
            int protocol1, int timeout1, ILocalFileProxy fileProxy)
            throws M1ProtocolException, IOException {
        this.address = serverAddress;
        this.path = regPath;
        this.protocol = protocol1;
        moduleFactory = null;
        this.timeout = timeout1;
        this.authentLen = 0;
        this.authentication = null;

        this.fileProxy = fileProxy;
        // device.ini is read before the protocol check, so an I/O or parse failure on it is
        // reported before an invalid protocol code.
        this.deviceIni = MConfigFactory.createMConfig("device.ini",
                fileProxy);
        String v = this.deviceIni.getFirstKey(
                new String[] { "SETTINGS", "boot" }, "startScript",
                CpuTag.CPU_ALL).getUnquotedValue();
        // Only the first directory of the startup script is taken as the boot device.
        this.bootDevice = new StartupScript(v).getDir()[0];

        // check protocol is valid (UDP, TCP, SOAP, SSL):
        if (this.protocol == 0
                || this.protocol == 1
                || this.protocol == 3
                || this.protocol == 4) {
            // do nothing
        } else {
            String errMsg = "M1LocalController: "
                    + Messages.getString("M1LocalController.invalidProtocol")
                    + "!";
            logger.error(errMsg);
            throw new M1ProtocolException(errMsg);
        }
    }

    /**
     * On a zero return code the authentication from the reply replaces any stored session and the
     * reply's user data is returned; on a nonzero code an RpcReplyException carrying that code is
     * thrown and the stored session is unchanged.
     */
    public byte[] extLogin(String username, String password, String appId,
            int uiHandle) throws IOException, M1Exception {
        ResModule resModule = getModuleFactory().createResModule();
        ResXLoginReply reply = resModule.extLogin(new ResXLoginCall(username,
                password, appId, uiHandle));
        // Disconnecting before the return code is checked frees the module even when the reply
        // reports failure.
        resModule.disConnect();
        if (reply.getRetCode() != 0) {
            String errMsg = "M1LocalController.extlogin: "
                    + Messages.getString("M1LocalController.extLoginFailed")
                    + reply.getRetCode();
            logger.warn(errMsg);
            throw new RpcReplyException(errMsg, reply.getRetCode());
        }

        this.authentLen = reply.getAuthLen();
        this.authentication = reply.getAuthentication();
        return reply.getUserData();
    }

    /**
     * Sends the MD5 digest of the password rather than the password itself, and returns the
     * permission from the reply as a long; on success the session bytes are stored as in extLogin.
     */
    public long login(String username, String password, String appId)
            throws IOException, M1Exception {

        // calculate MD5 of password
        byte[] ciphered = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII passwords
            // depends on that charset.
            digest.update(password.getBytes());
            ciphered = digest.digest();
        } catch (NoSuchAlgorithmException nsae) {
            String errMsg = "M1LocalController.login: "
                    + Messages.getString("M1LocalController.loginFailed")
                    + ": " + nsae.getMessage();
            logger.error(errMsg);
            throw new RpcException(errMsg);
        }

        ResModule resModule = getModuleFactory().createResModule();
        ResLoginReply reply = resModule.login(new ResLoginCall(username,
                ciphered, appId));
        resModule.disConnect();
        if (reply.getRetCode() != 0) {
            String errMsg = "M1LocalController.login: "
                    + Messages.getString("M1LocalController.loginFailedRet")
                    + reply.getRetCode();
            logger.warn(errMsg);
            throw new RpcReplyException(errMsg, reply.getRetCode());
        }
        this.authentLen = reply.getAuthLen();
        this.authentication = reply.getAuthentication();

        return reply.getPermission();
    }

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.net.M1Controller#isLoginRequired()
     */
    public boolean isLoginRequired() throws IOException {
        // An empty crcString is passed to the system info query.
        return isLoginRequired("");
    }

    /**
     * Internally, the system information is requested by this method.
     * 
     * @return true, if the M1 is a protected system and requires login into
     *         the sytem. false in case of the M1 not requiring any login.
     * @throws IOException if an I/O error occurs.
     */
    private boolean isLoginRequired(String crcString) throws IOException {
        ResModule resModule = getModuleFactory().createResModule();
        ResGetSysInfoReply reply = resModule.getSysInfo(crcString);
        // Disconnect failures are ignored so the reply already received is still returned.
        try {
            resModule.disConnect();
        } catch (Exception e) {
            // don't care about the disconnect-Exceptions...
        }
        return reply.isLoginRequired();
    }

    /**
     * Ends the session started by extLogin. If the reply code is nonzero, the stored session is
     * kept and an RpcReplyException is thrown, so the call can be repeated.
     */
    public void extLogout(String username, String password,
            byte[] userData, int uiHandle)
            throws IOException, M1Exception {
        if (this.authentLen == 0)
            return;

        // send the call and save the reply
        ResModule resModule = getModuleFactory().createResModule();
        AbstractRpcReply reply = resModule.extlogout(new ResXLogoutCall(
                username, password, this.authentication, this.authentLen,
                userData, uiHandle));
        resModule.disConnect();

        if (reply.getRetCode() != 0) {
            String errMsg = "M1RemoteController.extLogout: "
                    + Messages
                            .getString("M1LocalController.extLogoutFailed")
                    + reply.getRetCode();
            logger.warn(errMsg);
            throw new RpcReplyException(errMsg, reply.getRetCode());
        }

        // Clearing the session makes clients created afterwards connect without authentication.
        this.authentLen = 0;
        this.authentication = null;
    }

    /**
     * Same flow as extLogout, but the call carries only the stored authentication bytes and
     * length.
     */
    public void logout() throws IOException, M1Exception {
        if (this.authentLen == 0)
            return;

        // send the call and save the reply
        ResModule resModule = getModuleFactory().createResModule();
        AbstractRpcReply reply = resModule.logout(new ResLogoutCall(
                this.authentication, this.authentLen));
        resModule.disConnect();

        if (reply.getRetCode() != 0) {
            String errMsg = "M1RemoteController.logout: "
                    + Messages.getString("M1LocalController.logoutFailedRet")
                    + reply.getRetCode();
            logger.warn(errMsg);
            throw new RpcReplyException(errMsg, reply.getRetCode());
        }

        this.authentLen = 0;
        this.authentication = null;
    }

    /**
     * Creates a new <code>ClientConnection</code> according to the protocol
     * set for the connection.
     * 
     * @return the new ClientConnection
     */
    public final ClientConnection createClientConnection() {
        // The session values current at this moment are handed to the new client, so a client
        // built before login carries no authentication length.
        ClientConnection result = null;
        switch (protocol) {
        case 0: // UDP
            result = new RpcUdpClient(address, path, timeout, authentLen,
                    authentication);
            break;
        case 1: // TCP
            result = new RpcTcpClient(address, path, timeout, authentLen,
                    authentication);
            break;
        case 3: // SOAP
            result = new RpcSoapClient(address, path, timeout, authentLen,
                    authentication);
            break;
        case 4: // SSL
            result = new RpcSSLClient(address, path, timeout, authentLen,
                    authentication);
            break;
        default:
            // nothing
        }
        return result;
    }

    /**
     * Creates a new <code>FtpConnection</code>.
     * 
     * @return the new FtpConnection
     * @throws IOException
     * @throws FtpException
     */
    public final FtpConnection createFtpConnection() throws IOException,
            FtpException {
        // Only protocol 4 (SSL) makes the FTP connection secure.
        boolean secure = false;
        if (protocol == 4)
            secure = true;
        // Example: timeout 2000 gives 10000 + 2000 * 3 = 16000 for the FTP client.
        return new FtpClient(address, secure, 10000 + timeout * 3);
    }

    public int getProtocol() {
        return protocol;
    }

    public ModuleFactory getModuleFactory() {
        if (moduleFactory == null) {
            moduleFactory = new LocalHandlerFactory(this);
        }
        return moduleFactory;
    }

    public String getName() {
        return path;
    }

    public InetAddress getAddress() {
        return address;
    }

    /**
     * Reads bytes 8 to 11 of the authentication data as a little-endian int, or returns 0 when the
     * length is below 9.
     */
    public int getLoginSessionId() {
        if (this.authentLen < 9)
            // cannot get session according to the specs
            return 0;
        // The masks drop Java's byte sign extension: byte 0xFF becomes 255, not -1. Example: bytes
        // 0x01, 0x02, 0x00, 0x00 give 1 + 512 = 513.
        int result = ((this.authentication[8 + 0] << 0) & 0x000000FF)
                + ((this.authentication[8 + 1] << 8) & 0x0000FF00)
                + ((this.authentication[8 + 2] << 16) & 0x00FF0000)
                + ((this.authentication[8 + 3] << 24) & 0xFF000000);
        return result;
    }

    /**
     * Combines CPU info from the target, the boot device and several MConfig entries into one
     * GeneralInfo, returned from cache on later calls.
     */
    public GeneralInfo getGeneralInformation() throws IOException, M1Exception {
    	if (generalInfo != null)
    		return generalInfo;

        InfoModule infoModule = getModuleFactory().createInfoModule();
        InfoCpuInfoReply cReply = infoModule.getCpuInfo();
        CpuTypeInfo cType = new CpuTypeInfo(cReply);

        Key bootDeviceKey = getDeviceIni().getFirstKey(
                new String[] { "SETTINGS", "boot" }, "currentBootDevice",
                CpuTag.CPU_ALL);
        // A currentBootDevice entry in device.ini wins; without it the boot device comes from the
        // first directory of the target's startup script.
        if (bootDeviceKey == null) { // try the M1 way
            bootDevice = new StartupScript(infoModule.getBootInfo()
                    .getStartupScript()).getDir()[0];
        } else {
            bootDevice = bootDeviceKey.getValue();
        }
        // The info module stays connected until both the CPU info and the boot info have been
        // read.
        infoModule.disConnect();


        // parse something out of MConfig
        String applications = null;
        // getMConfig locates the file under the boot device just set, but only if the MConfig path
        // was not already found and cached earlier.
        MConfig mConfig = getMConfig();
        // A null MConfig returns null without filling the cache, so the next call queries the
        // target again.
        if (mConfig == null)
        	return null;
        // Applications is looked up for all CPUs, while the other entries use the detected CPU
        // type, so CPU-specific sections can override them.
        Key dd = mConfig.getFirstKey(new String[] { "SYSTEM", "SysDirs" },
                "Applications", CpuTag.CPU_ALL);
        if (dd != null) {
            applications = dd.getUnquotedValue();
        }
        String drivers = null;
        dd = mConfig.getFirstKey(new String[] { "SYSTEM", "SysDirs" },
                "Drivers", cType);
        if (dd != null) {
            drivers = dd.getUnquotedValue();
        }
        String system = null;
        dd = mConfig.getFirstKey(new String[] { "SYSTEM", "SysDirs" },
                "System", cType);
        if (dd != null) {
            system = dd.getUnquotedValue();
        }
        String classes = null;
        dd = mConfig.getFirstKey(new String[] { "SYSTEM", "SysDirs" },
                "Classes", cType);
        if (dd != null) {
            classes = dd.getUnquotedValue();
        }
        String services = null;
        dd = mConfig.getFirstKey(new String[] { "SYSTEM", "SysDirs" },
                "Services", cType);
        if (dd != null) {
            services = dd.getUnquotedValue();
        }
        String logfile = null;
        dd = mConfig.getFirstKey(new String[] { "SYSTEM", "Debug" },
                "LogFileName", cType);
        if (dd != null) {
            logfile = dd.getUnquotedValue();
        }
        boolean appDevelopement = false;
        dd = mConfig.getFirstKey(new String[] { "SYSTEM", "SysMode" },
                "AppDevelopment", cType);
        if (dd != null) {
            appDevelopement = dd.getBooleanValue();
        }
        
        // No system info reply is fetched here; GeneralInfo receives null for it.
        ResGetSysInfoReply sysInfo = null;

        this.generalInfo = new GeneralInfo(cType, logfile, applications,
                drivers, system, classes, services, bootDevice, sysInfo, appDevelopement);
        
        
        return this.generalInfo;
    }

    /**
     * Only the general info cache is cleared; the MConfig path, name and device.ini stay as they
     * are.
     */
    public void cleanup() {
        this.generalInfo = null;
    }

    /**
     * Reads and parses the file again on every call; the result is not cached.
     */
    public MConfig getMConfig() throws IOException, M1Exception {
        return MConfigFactory.createMConfig(getMconfigPath(), fileProxy);
    }

    /**
     * return the name of the MConfig.ini file on the system
     * 
     * @exception IOException
     */
    public String getMconfigName() throws IOException {
        if (mconfigName != null)
            return mconfigName;

        initMConfigPathName();
        return mconfigName;
    }

    public String getMconfigPath() throws IOException {
        if (mconfigPath != null)
            return mconfigPath;

        initMConfigPathName();
        return mconfigPath;
    }

    /**
     * Takes the first listing entry equal to mconfig.ini ignoring case and skips null entries.
     * Example: boot device "/cfc0" with entry "MCONFIG.INI" gives the path "/cfc0/MCONFIG.INI".
     */
    private void initMConfigPathName() throws IOException {
        String[] blist = fileProxy.dir(bootDevice);
        for (int i = 0; i < blist.length; i++) {
            String bfile = blist[i];
            if (bfile == null)
                continue;
            if (bfile.compareToIgnoreCase("mconfig.ini") == 0) {
                mconfigName = bfile;
                mconfigPath = bootDevice + "/" + mconfigName;
                break;
            }
        }
    }
    
    /**
     * The MConfig object writes itself through the file proxy, so where it lands depends on the
     * MConfig.
     */
    public void writeMConfig(MConfig mConfig) throws IOException {
        mConfig.write(fileProxy);
    }

    /**
     * simulates writing a new MConfig file.
     * 
     * @throws IOException
     */
    public ModSysCfgReply writeSysMConfig(MConfig mConfig)
            throws IOException, M1Exception {
        mConfig.write(fileProxy);
        return new ModSysCfgReply();
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.net.M1Controller#getInputStream(java.lang.String)
     */
    public InputStream getInputStream(String fileName) throws IOException {
        return this.fileProxy.getInputStream(fileName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.net.M1Controller#getOutputStream(java.lang.String)
     */
    public OutputStream getOutputStream(String fileName) throws IOException {
        return this.fileProxy.getOutputStream(fileName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.net.M1Controller#getOutputStream(java.lang.String,
     *          boolean)
     */
    public OutputStream getOutputStream(String fileName, boolean append)
      throws IOException {
        return this.fileProxy.getOutputStream(fileName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.net.M1Controller#getInputStream(java.lang.String,
     *          boolean)
     */
    public InputStream getInputStream(String fileName, boolean exceptionIfNotExist)
            throws IOException {
        InputStream result = this.fileProxy.getInputStream(fileName);
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.net.M1Controller#fileExists(java.lang.String)
     */
    public boolean fileExists(String fileName) throws IOException,
            ParseException {
        // A null stream from the proxy counts as a missing file; an opened stream is closed before
        // returning true.
        InputStream iss = this.fileProxy.getInputStream(fileName);
        if (iss != null) {
            iss.close();
            return true;
        } else
            return false;
    }

    public FileProxy getFileProxy() {
        return fileProxy;
    }

    public String getBootDevice() {
        return bootDevice;
    }

    public String getPath() {
        return path;
    }

    public MConfig getDeviceIni() {
        return deviceIni;
    }

    /**
     * The clone rereads device.ini and shares this controller's file proxy; it starts with no
     * session, since the constructor resets the authentication.
     */
    public M1Controller cloneController() throws M1ProtocolException, IOException {
        return new M1LocalController(this.getAddress(), this.getPath(),
        		this.getProtocol(), timeout, fileProxy);
    }
    
    /**
     * Always reports the fixed version 999.999.999.
     */
    public MsysVersion getMsysVersion() {
        return new MsysVersion(999L, 999L, 999L);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the method can be called from the
     * static logger initializer.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
