package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.Key;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.mconfig.MConfigFactory;
import at.dravovio.sys.common.mconfig.Modification;
import at.dravovio.sys.common.mconfig.impl.ModificationImpl;
import at.dravovio.sys.common.module.HandlerFactory;
import at.dravovio.sys.common.module.InfoModule;
import at.dravovio.sys.common.module.ModModule;
import at.dravovio.sys.common.module.ModuleFactory;
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.ftp.FtpClient;
import at.dravovio.sys.common.net.ftp.FtpConnection;
import at.dravovio.sys.common.net.ftp.FtpException;
import at.dravovio.sys.common.net.ftp.FtpFile;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * a Controller that controls a Module in the Logiccontroller remotely <br>
 * all work is delegated to the module itself. The M1RemoteController is a
 * container of the necessary informations.
 */
public class M1RemoteController implements M1Controller {

    /**
     * QRS path of the root resource; getName() and getPath() both return it.
     */
    private String path;
    private InetAddress address = null;
    private int protocol = M1Target.UDP;
    private int timeout;
    private CpuTypeInfo cpuType;
    /**
     * 0 means not logged in. Only a successful login or extLogin sets it, and logout resets it.
     */
    private int authentLen;
    /**
     * Passed by value to UDP and TCP clients when they are created, so clients created before a
     * login carry no authentication.
     */
    private byte[] authentication;
    private FileProxy fileProxy;
    private FileCache cache;
    /**
     * Hashtable rejects null keys and values with a NullPointerException, so parameters can never
     * be stored as null.
     */
    private Hashtable params = new Hashtable();
    private MsysVersion msysVersion;
    private ModuleFactory moduleFactory;
    private String userName;
    private String passWord;

    private GeneralInfo generalInfo = null;

	public static final String PARAM_CUSTOM_QSOAP_HEADER = "CUSTOM_QSOAP_HEADER";
	public static final String PARAM_USE_RFS = "PARAM_USE_RFS";
	public static final String PARAM_QSOAP_PORT = "PARAM_QSOAP_PORT";

    /**
     * @param[in] address address of the M1 that will be controlled
     * @param[in] path QRS path describing the root resource
     * @param[in] protocol used protocol (UDP, TCP)
     * @param[in] timeout timeout for send/receive operations
     * @param[in] param hashtable with parameters
     * @throws M1ProtocolException invalid IP protocol specified
     */
    public M1RemoteController(InetAddress address, String path, int protocol, int timeout, Hashtable param) throws M1ProtocolException {
        // The chained constructor checks the protocol and builds the cache and proxy first. The
        // proxy is therefore created while this table is still empty.
        this(address, path, protocol, timeout);
        // Entries are copied, so later changes to the caller's table do not reach this controller.
        // Every key must be a String or the cast fails.
        Enumeration e = param.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Object val = param.get(key);
            params.put(key, val);
        }
    }

    /**
     * @param[in] address address of the M1 that will be controlled
     * @param[in] path QRS path describing the root resource
     * @param[in] protocol used protocol (UDP, TCP)
     * @param[in] timeout timeout for send/receive operations
     */
    public M1RemoteController(InetAddress address, String path, int protocol, int timeout) throws M1ProtocolException {
    	// The cast picks the FileCache overload; a bare null would match the Hashtable overload as
    	// well and not compile.
    	this(address, path, protocol, timeout, (FileCache) null);
    }

    /**
     * @param[in] address address of the M1 that will be controlled
     * @param[in] path QRS path describing the root resource
     * @param[in] protocol used protocol (UDP, TCP)
     * @param[in] timeout timeout for send/receive operations
     * @param[in] cache file cache that should be used for the {@link FileProxy}
     */
    public M1RemoteController(InetAddress address, String path, int protocol, int timeout, FileCache cache) throws M1ProtocolException {
    	// A null proxy makes the main constructor create an FtpFileProxy.
    	this(address, path, protocol, timeout, cache, null);
    }

    /**
     * @param[in] address address of the M1 that will be controlled
     * @param[in] path QRS path describing the root resource
     * @param[in] protocol used protocol (UDP, TCP)
     * @param[in] timeout timeout for send/receive operations
     * @param[in] cache file cache that should be used for the {@link FileProxy}
     * @param[in] aProxy file proxy to use, or null to create an {@link FtpFileProxy}
     */
    public M1RemoteController(InetAddress address, String path, int protocol, int timeout, FileCache cache, FtpFileProxy aProxy) throws M1ProtocolException {
        this.address = address;
        this.path = path;
        this.protocol = protocol;
        this.moduleFactory = null;
        this.timeout = timeout;
        authentLen = 0;
        authentication = null;
        // note it is very important to initialize the cache before the fileproxy!
        this.cache = cache;
        fileProxy = aProxy;
        // The protocol is checked before any cache or proxy is created, so an invalid protocol
        // leaves nothing half built. SMI is rejected here too.
        if (protocol != M1Target.UDP 
        		&& protocol != M1Target.TCP
        		&& protocol != M1Target.QSOAP
        		&& protocol != M1Target.SSL) {
            String msg = "M1RemoteController: " + Messages.getString("M1RemoteController.invalidProtocol") + "!";
            logger.error(msg);
            throw new M1ProtocolException(msg);
        }

        // createCache() reads getAddress(), so address must already be assigned.
        if (this.cache == null) {
            this.cache = createCache();
        }

        // The default proxy is given the final cache, which is why the cache is resolved first.
        if (fileProxy == null) {
            fileProxy = new FtpFileProxy(this, this.cache);
        }

        // initialize the fileproxy additional parameter:
        if (fileProxy instanceof FileProxy2) {
        	FileProxy2 fp = (FileProxy2) fileProxy;
        	fp.setM1RemoteController(this);
        	fp.setFileCache(this.cache);
        }
    }


    /**
     * @brief returns an object from the table with parameters<br>
     *        valid parameter keys are:<br>
     *        <ul>
     *        <li>PARAM_CUSTOM_QSOAP_HEADER</li>
     *        <li>PARAM_USE_RFS</li>
     *        <li>PARAM_QSOAP_PORT</li>
     *        </ul>
     * @param key
     * @return
     */
    public Object getParameter(String key)
    {
    	// Returns null for a key that was never set.
    	return params.get(key);
    }

    /**
     * @brief sets an parameter in the table for e.g. the used protocol <br>
     *        valid parameter keys are:<br>
     *        <ul>
     *        <li>PARAM_CUSTOM_QSOAP_HEADER</li>
     *        <li>PARAM_USE_RFS</li>
     *        <li>PARAM_QSOAP_PORT</li>
     *        </ul>
     * @param key
     * @param val
     */
    public void setParamater(String key, Object val)
    {
    	// A null key or value throws NullPointerException.
    	params.put(key, val);
    }

    /**
     * creates a new cache from Properties
	 * first we check if a global directory for caching all files was set. If not
	 * a dummy cache that caches nothing is used.
     * @return
     */
    private FileCache createCache() {
        try {
            // first we check if a global directory for caching all files was set
            String dir = System.getProperties().getProperty("at.dravovio.sys.common.FileCacheDir");
            if (dir != null) {
                // create a cache in dir with a subdir for the address of the M1
                return new FileSystemFileCache(dir, getAddress().toString());
            }
        } catch (Exception ex) {
            logger.error(ex);
        }

        return new DummyFileCache();
    }
    /**
     * On success, stores the authentication and the credentials that later FTP logins reuse, and
     * returns the user data from the reply.
     */
    public byte[] extLogin(String username, String password, String realm, int from) throws IOException, M1Exception {
        ResModule resmod = getWorkingResMoudle();
        ResXLoginCall param = new ResXLoginCall(username, password, realm, from);
        ResXLoginReply ret = null;
        synchronized (resmod)
        {
			ret = resmod.extLogin(param);
        }
        // The working module is reset before the return code is checked, so a rejected login still
        // leaves a fresh module.
        getModuleFactory().resetWorkingResModule();
        // A non-zero code throws, and the previous login state stays unchanged.
        if (ret.getRetCode() != 0) {
			String msg = "M1RemoteController.extlogin: " + Messages.getString("M1RemoteController.extLoginFailed") + ret.getRetCode();
            logger.warn(msg);
            throw new RpcReplyException(msg, ret.getRetCode());
        }
        this.authentLen = ret.getAuthLen();
        this.authentication = ret.getAuthentication();
        this.userName = username;
        this.passWord = password;
        return ret.getUserData();
    }

    /**
     * login to M1
     *
     * @param[in] userName user's login name
     * @param[in] password user's login password
     * @param[in] realm login realm ?
     * @return
     */
    public long login(String userName, String password, String realm) throws IOException, M1Exception {
        // set up all input data
        // get MD5 digest of the password
        byte[] MD5Pass = null; // MD5 password hash
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5"); // get a MD5 hash
            digester.update(password.getBytes()); // add the password
            MD5Pass = digester.digest(); // extract the digest
        } catch (NoSuchAlgorithmException ex) {
            String msg = "M1RemoteController.login: " +  Messages.getString("M1RemoteController.loginFailed")  + ": " + ex.getMessage();
            logger.error(msg);
            // A missing MD5 provider is reported as an RpcException, and no call is made.
            throw new RpcException(msg);
        }

        ResModule resmod = getWorkingResMoudle();
        ResLoginCall param = new ResLoginCall(userName, MD5Pass, realm);
        ResLoginReply ret = null;
        synchronized (resmod)
		{
			ret = resmod.login(param);
		}
        getModuleFactory().resetWorkingResModule();
        // A non-zero code throws, and the previous login state stays unchanged.
        if (ret.getRetCode() != 0) {
            String msg = "M1RemoteController.login: " + Messages.getString("M1RemoteController.loginFailedRet")+ ret.getRetCode();
            logger.warn(msg);
            throw new RpcReplyException(msg, ret.getRetCode());
        }
        // The plain password is kept for createFtpConnection() and createFtpsConnection().
        this.authentLen = ret.getAuthLen();
        this.authentication = ret.getAuthentication();
        this.userName = userName;
        this.passWord = password;
        return ret.getPermission();
    }

    /**
     * logout from the logiccontroller,
     * if no login was performed no action will be taken
     * @param[in] userName user's login name
     * @param[in] password user's login password
     * @param[in] data  user data
     * @param[in] to register tunnel at
     */
    public void extLogout(String userName, String password, byte[] data, int to) throws IOException, M1Exception {
        // authentLen 0 is the "not logged in" marker; only the working module is reset.
        if (authentLen == 0) {
            // not logged in, so do nothing
			getModuleFactory().resetWorkingResModule();
            return;
        }

        ResModule resmod = getWorkingResMoudle();
        ResXLogoutCall param = new ResXLogoutCall(userName, password, authentication, authentLen, data, to);
        AbstractRpcReply ret = null;
        synchronized (resmod) 
		{
            ret = resmod.extlogout(param);
			// Here the reset happens inside the lock, before the return code is checked.
			getModuleFactory().resetWorkingResModule();
        }
        if (ret.getRetCode() != 0) {
            String msg = "M1RemoteController.extLogout: " + Messages.getString("M1RemoteController.extLogoutFailed") + ret.getRetCode();
            logger.warn(msg);
            throw new RpcReplyException(msg, ret.getRetCode());
        }

        // Session data is cleared only after a successful reply; after a failed reply the
        // controller still counts as logged in.
        authentLen = 0;
        authentication = null;
    }

    /**
     * logout from the logiccontroller,
     * if not logged in no action (except resetting WorkingRemoteModule) will be taken<br>
     * attention: if not logged in before don't forget to reset the working remoteModule!
     */
    public void logout() throws IOException, M1Exception {
        if (authentLen == 0) {
            // not logged in, so do nothing
			getModuleFactory().resetWorkingResModule();
            return;
        }
        // Logs out of the login session only; the credentials stored for FTP logins are kept.
        ResModule resmod = getWorkingResMoudle();
        ResLogoutCall param = new ResLogoutCall(authentication, authentLen);
        AbstractRpcReply ret = null;
        try
        {
	        synchronized (resmod) 
			{
    	        ret = resmod.logout(param);
        	}
		}
		finally
		{
			// The local session is dropped even if the remote call throws or fails. A second
			// logout() then takes the early return.
			getModuleFactory().resetWorkingResModule();
			authentLen = 0;
			authentication = null;
		}
        // Reached only when the call returned; an exception from the call skips this check.
        if (ret.getRetCode() != 0) {
            String msg = "M1RemoteController.logout: " + Messages.getString("M1RemoteController.logoutFailedRet") +
				ret.getRetCode();
            logger.warn(msg);
            throw new RpcReplyException(msg, ret.getRetCode());
        }
    }

    /**
     * @brief finds out whether a login action is necessary or not
     * @return
     */
    public boolean isLoginRequired() throws IOException {
    	// The empty path asks about the root resource.
    	return isLoginRequired("");
    }
    /**
     * @brief finds out whether a login action to the specified path is necessary or not
     * @param path
     * @return
     * @throws IOException
     */
    private boolean isLoginRequired(String path) throws IOException {
        ResModule resmod = getWorkingResMoudle();
        ResGetSysInfoReply info = null;
        synchronized (resmod)
        {
        	// Calls on a shared working module are serialised by locking on the module itself.
        	info = resmod.getSysInfo(path);
        }
        return info.isLoginRequired();
    }

    /**
     * creates a new client connection based on the set protocol, valid:<br>
     * M1Target::UDP<br>
     * M1Target::TCP<br>
     * M1Target::QSOAP<br>
     * M1Target::SSL<br>
     *
     * @return the connection, or null for an unknown protocol
     */
    public ClientConnection createClientConnection() {
        // protocol is set only in the constructor, which accepts just these four values, so null
        // is never returned.
        ClientConnection con = null;
        switch (protocol) {
            case M1Target.UDP:
                con = new RpcUdpClient(address, path, timeout, authentLen, authentication);
                break;
            case M1Target.TCP:
                con = new RpcTcpClient(address, path, timeout, authentLen, authentication);
                break;
            case M1Target.QSOAP:
            	con = new RpcSoapClient(this);
            	break;
            case M1Target.SSL:
            	con = new RpcSSLClient(this);
            	break;
        }

        return con;
    }

	/**
	 * Creates a single connection to a ftp-server. This method is identical
	 * to {@link #createFtpConnection(String, String)} with the username and
	 * password initially used to login. In contrast to the disconnect mechanism
	 * of {@link FtpFileProxy}, if you call {@link FtpConnection#logout()}
	 * the underlying Socket connection is closed too.
	 * @see #createRemoteFileServerConnection()
	 * @return a single connection to the ftp-server
	 * @throws IOException
	 * @throws FtpException
	 */
	public final FtpConnection createFtpConnection() throws IOException, FtpException 
	{
		// Uses the credentials of the last successful login; these are null if no login happened.
		return createFtpConnection(userName, passWord);
	}

	/**
	 * Creates a single connection to a ftp-server and logs in with a different
	 * user than which was used to connect to the remote controller. If it is
	 * not needed a different login, please use {@link #createFtpConnection()} or
	 * method {@link #createRemoteFileServerConnection()}.
	 * @param user
	 * @param passwd
	 * @return
	 * @throws IOException
	 * @throws FtpException
	 * @see #createRemoteFileServerConnection()
	 */
	public final FtpConnection createFtpConnection(String user, String passwd) throws IOException, FtpException
	{
		// check if we use ssl
		boolean secure = false;
		// Only the SSL protocol makes this FTP connection secure.
		if (protocol == M1Target.SSL)
			secure = true;

		FtpConnection conn;

		// we check if we have set the param PARAM_USE_RFS
		// to try using msys build-in ftp server
		Object useRfs = getParameter(PARAM_USE_RFS);
		// The parameter takes effect only as Boolean true; any other type or false is ignored.
		// When it applies, user and passwd are not used.
		if (useRfs != null &&
			useRfs instanceof Boolean &&
			((Boolean) useRfs).booleanValue()) {
			return createRemoteFileServerConnection();
		} else
		{
			// use standard ftp connection to guest or user account:
			FtpClient client = createFtpClient(secure, true);
			client.login(user, passwd);
			conn = client;
		}
		return conn;
	}

	/**
	 * Will always use msys build-in ftp-server.
	 * @return
	 * @throws IOException
	 */
	public final FtpConnection createRemoteFileServerConnection() throws IOException
	{
		return new RfsFtpConnection(this);
	}

	/**
	 * creates and returns a secured ftp connection, logged in
	 * with the user data which was used to get the remote controller.
	 * @param dataProtection
	 * @return
	 * @throws IOException
	 * @throws FtpException
	 * @throws M1Exception
	 */
	public final FtpConnection createFtpsConnection(boolean dataProtection)
		throws IOException, FtpException, M1Exception
	{
		// Always secure, whatever the controller protocol is.
		FtpClient client = createFtpClient(true, dataProtection);
		client.login(userName, passWord);
		return client;
	}

	/**
	 * creates the ftp client based on different criteria
	 * @param secure
	 * @param dataProtection
	 * @return
	 * @throws FtpException
	 * @throws IOException
	 */
	private final FtpClient createFtpClient(boolean secure, boolean dataProtection)
		throws FtpException, IOException
	{
		FtpClient client;

		// -1 marks an unknown CPU type. Query failures are printed and otherwise ignored.
		int cputyp = -1;
		try {
			cputyp = getCpuType().getCpuType();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// CPU types 1 and 2, and an unknown type, get ten times the timeout; others get three
		// times. With timeout 2000: 20000 or 6000. The port is always 21.
		if (cputyp != -1)
		{
			// cpu types 1 and 2 get the longer timeout
			if (cputyp == 2 ||
				cputyp == 1)
			{
				client = new FtpClient(address, 21, 10 * timeout, secure, dataProtection);
			}
			else
				client = new FtpClient(address, 21, 3 * timeout, secure, dataProtection);
		} else
		{
			client = new FtpClient(address, 21, 10 * timeout, secure, dataProtection);
		}

		return client;
	}


    /**
	 * gets the used protocol
	 * @return
	 *  see {@link M1Target}#UDP, {@link M1Target}#TCP
	 */
    public int getProtocol() {
        return protocol;
    }

    /**
     * create the new modulefactory and returns it
     * @return
     */
    public ModuleFactory getModuleFactory() {
        // Created once on first use and reused afterwards.
        if (moduleFactory == null) {
            moduleFactory = new HandlerFactory(this);
        }
        return moduleFactory;
    }

    public String getName() {
        return path;
    }

    /**
     * gets the networkadress of the M1
     * @return
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * gets the loginSessionId
     *
     * @return
     */
    public int getLoginSessionId() {
        // The session id is taken from authentication bytes 8 to 11, least significant byte first.
        if (authentLen < 9) {
            return 0;
        } else {
            // The masks strip sign extension. For example, bytes 8..11 = 0x34,0x12,0x00,0x00 give
            // 0x1234 = 4660. The result is negative when byte 11 is 0x80 or more.
            return
                    ((authentication[8] << 0) & 0x0000ff)
                    + ((authentication[9] << 8) & 0x00ff00)
                    + ((authentication[10] << 16) & 0xff0000)
                    + ((authentication[11] << 24) & 0xff000000);
        }
    }

    /**
     * gets general information
     */
    public GeneralInfo getGeneralInformation() throws IOException, M1Exception {
        // Cached until cleanup(). If an exception is thrown below, nothing is cached and the next
        // call queries again.
        if (generalInfo != null) {
            return generalInfo;
        }

        InfoModule modInfo = getModuleFactory().createInfoModule();

        // get some informations
        CpuTypeInfo cti = getCpuType();
        String firmware = modInfo.getLogInfo().getFileName();

        // get the directory were the M1 was started
        String nuSysDir = new StartupScript(modInfo.getBootInfo().getStartupScript()).getDir()[0];

        // disconnect
        modInfo.disConnect();

        // These defaults stay for every key that is missing. If reading the mconfig fails, keys
        // read before the failure keep their values and the rest keep the defaults.
        String appsDir = "app/";
        String drvsDir = "drv/";
        String systemDir = "sys/";
        String classesDir = "classes/";
        String srvsDir = "srv/";
        boolean appDev = true;
        try {
            // get the mconfig
            MConfig conf = getMConfig();
            // get the appsdir from the mconfig
            Key key = conf.getFirstKey(new String[]{"SYSTEM", "SysDirs"}, "Applications", cti);
            if (key != null) {
                appsDir = key.getUnquotedValue();
            }
            // get the drvsdir key
            key = conf.getFirstKey(new String[]{"SYSTEM", "SysDirs"}, "Drivers", cti);
            if (key != null) {
                drvsDir = key.getUnquotedValue();
            }
            // get the systemdir key
            key = conf.getFirstKey(new String[]{"SYSTEM", "SysDirs"}, "System", cti);
            if (key != null) {
                systemDir = key.getUnquotedValue();
            }

            // get the classesdir key
            key = conf.getFirstKey(new String[]{"SYSTEM", "SysDirs"}, "Classes", cti);
            if (key != null) {
                classesDir = key.getUnquotedValue();
            }

            // get the srvsdir key
            key = conf.getFirstKey(new String[]{"SYSTEM", "SysDirs"}, "Services", cti);
            if (key != null) {
                srvsDir = key.getUnquotedValue();
            }

            key = conf.getFirstKey(new String[]{"SYSTEM", "SysMode"}, "AppDevelopment", cti);
            if (key != null) {
                appDev = key.getBooleanValue();
            }

        } catch (Exception e) {
            logger.error("Got no mconfig.ini in getGeneralInfo! ", e);
        }

        // get the sysinfo
        ResGetSysInfoReply sinfo = getSysInfo();
        // create the new generalinf object
        generalInfo = new GeneralInfo(cti, firmware,
                appsDir, drvsDir, systemDir, classesDir, srvsDir, nuSysDir, sinfo,
                appDev);

        return generalInfo;
    }

    /**
     * gets the cpu type
     *
     * @return
     */
    private CpuTypeInfo getCpuType() throws IOException, M1Exception {
        // Cached only after a zero return code, so a failed query is retried on the next call.
        if (cpuType != null) {
            return cpuType;
        }
        // get the CPuInfo
        InfoModule modInfo = getModuleFactory().createInfoModule();
        InfoCpuInfoReply ici = modInfo.getCpuInfo();
        int retCode = ici.getRetCode();
        if (retCode != 0) {
            String msg = "M1RemoteController.getGeneralInformation: " + Messages.getString("M1RemoteController.noCpuInfo") + ": " + retCode;
            logger.error(msg);
            // The info module is disconnected on both the error path and the success path.
            modInfo.disConnect();
            throw new M1Exception(msg);
        }
        modInfo.disConnect();
        cpuType = new CpuTypeInfo(ici);
        return cpuType;
    }

    /**
     * cleanup all cached data
     */
    public void cleanup() {
        generalInfo = null;
        cpuType = null;
        msysVersion = null;
    }

    /**
     * gets the sysinfo object of the M1
     *
     * @return
     */
    private ResGetSysInfoReply getSysInfo() throws IOException, M1Exception {
        ResModule resmod = getWorkingResMoudle();
        ResGetSysInfoReply ret = null;
        synchronized (resmod)
		{
			ret = resmod.getSysInfo("mjsys");
		}
        ret.checkRetCode();
        return ret;
    }

    /**
     * gets the current mconfig file from the M1
     *
     * @return
     * @throws IOException
     */
    public MConfig getMConfig() throws IOException, M1Exception {
        // Reads the file through the proxy on every call; nothing is kept here.
        return MConfigFactory.createMConfig(fileProxy);
    }


    /**
     * writes back the updated mconfig
     *
     * @param conf
     */
    public void writeMConfig(MConfig conf) throws IOException {
        conf.write(fileProxy);
    }

    /**
     * writes the systems mconfig file and manages the check that all modules
     * are ready to reboot
     *
     * @param conf
     * @return
     * @throws java.io.IOException
     */
    public ModSysCfgReply writeSysMConfig(MConfig conf) throws IOException {
        SysMConfigChecker checker = new SysMConfigChecker(conf);
        // A separate FtpFileProxy carries the checker and shares this controller's cache; the
        // normal proxy is not used.
        conf.write(new FtpFileProxy(this, cache, checker));
        // If the checker never reported to a module, this is the default reply it was created
        // with.
        return checker.getModSysCfgReply();
    }

    /**
     * gets an inputstream to the specified file
     *
     * @param filename with absolute path on the LC
     */
    public InputStream getInputStream(String filename) throws IOException {
        return fileProxy.getInputStream(filename);
    }

    /**
     * gets an outputstream to the specified file
     *
     * @param filename with absolute path on the LC
     */
    public OutputStream getOutputStream(String filename) throws IOException {
        return fileProxy.getOutputStream(filename);
    }

    public OutputStream getOutputStream(String filename, boolean ignore) throws IOException {
        return fileProxy.getOutputStream(filename, ignore);
    }

    public InputStream getInputStream(String filename, boolean ignore) throws IOException {
        return fileProxy.getInputStream(filename, ignore);
    }

    /**
     * @brief finds out whether a file exists on the host or not
     * @param filename with absolute path on the LC
     * @return true or false
     * @throws java.io.IOException
     * @throws java.text.ParseException
     */
    public boolean fileExists(String filename) throws IOException, ParseException {
        // The connection is logged out in the finally block, also on the early returns.
        FtpConnection con = createFtpConnection();
        try {
        // The name must contain '/'. For "/a" the listed directory is the empty string.
        int pos = filename.lastIndexOf("/");
        FtpFile[] files = null;
        try {
            files = con.dirDetails(filename.substring(0, pos));
        } catch (FtpException fe) {
            // FTP reply 550 is read as "directory not found", so the file does not exist. Other
            // errors propagate.
            if (fe.getReplyCode() == 550) {
                return false;
            } else {
                throw fe;
            }
        }
        String searchFile = filename.substring(pos + 1, filename.length());
        // there is no caseless ftp, we have to manually check the filename
        for (int i = 0; i < files.length; i++) {
            // The name is compared without regard to case.
            if (searchFile.equalsIgnoreCase(files[i].getName())) {
                return true;
            }
        } // for
        return false;
        } finally {
            con.logout();
        }
    }

    public FileProxy getFileProxy() {
        return fileProxy;
    }

    public byte[] getAuthentication() {
        return authentication;
    }

    public int getAuthentLen() {
        return authentLen;
    }

    public String getPath() {
        return path;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * @return
     * @throws IOException
     * @brief gets the working rpcModule of the rpcModuleFactory for the current thread.
     *        Equal to:<p>
     *        <code>getModuleFactory().getWorkingResModule()</code>
     */
    private ResModule getWorkingResMoudle()
            throws IOException {
        return getModuleFactory().getWorkingResModule();
    }

    /**
     * @brief clones the M1remote controller
     */
    public M1Controller cloneController() throws M1ProtocolException {
        // The proxy must be an FtpFileProxy or the cast fails. Cache and proxy are shared; if the
        // proxy is a FileProxy2, the clone's constructor rebinds it to the clone. The clone starts
        // logged out.
        M1RemoteController clone = new M1RemoteController(getAddress(), getPath(),
                getProtocol(), getTimeout(), cache, (FtpFileProxy) getFileProxy());
        // Parameters are copied only after construction, so the clone's constructor runs with an
        // empty table.
        clone.params.putAll(params);
        return clone;
    }

    /**
	 * Queries the installed MSys version.
     * @return Real MSys version if no exception (IOException) is thrown.
	 *         Version identifier (0,0,0) if the query failed. 
	 */
    public MsysVersion getMsysVersion() {
        // Cached, and this includes the 0.0.0 fallback, so a failed query is not repeated until
        // cleanup().
        if (msysVersion != null) {
            return msysVersion;
        }

        try {
            ResModule resmod = getModuleFactory().getWorkingResModule();
            synchronized (resmod) {
                ResGetSysInfoReply sysinfo = resmod.getSysInfo("");
                msysVersion = new MsysVersion(sysinfo.getMSysVersion()[0], sysinfo.getMSysVersion()[1], sysinfo.getMSysVersion()[2]);
            }
        }catch (IOException e){
            msysVersion = new MsysVersion(0,0,0);
        }
        return msysVersion;
    }

    static Class m1RemoteControllerClass;

    /**
     * The class is resolved by name once, during static initialisation. m1RemoteControllerClass is
     * declared above and so initialised first.
     */
    private static final Category logger = Category.getInstance(m1RemoteControllerClass == null ? m1RemoteControllerClass = loadClass("at.dravovio.sys.common.net.M1RemoteController") : m1RemoteControllerClass);

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            // Failure to find the class is turned into an error, which fails class initialisation.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Reports each distinct key or section change of the SYSTEM section to the module. It stops at
     * the first failure or the first reply that needs a reboot.
     */
    private class SysMConfigChecker implements FtpFileProxy.ConfigChecker {

        private MConfig mConfig;
        private ModSysCfgReply lastReply = new ModSysCfgReply();

        SysMConfigChecker(MConfig conf) {
            mConfig = conf;
        }

        public boolean isValidConfig(ModModule mod) throws IOException {
            ArrayList checkedPathes = new ArrayList();
            Modification[] mods = mConfig.getModifications();
            CpuTypeInfo cpuType = null;
            try {
                cpuType = getGeneralInformation().getCpuTypeInfo();
            } catch (M1Exception e) {
                throw new IOException(e.getMessage());
            }
            for (int i = 0; i < mods.length; i++) {
                Modification mod1 = mods[i];
                boolean call = true;
                String[] path = mod1.getPath();

                String section = null;
                String key = null;
                // Duplicate changes collapse to one identifier, for example "SYSTEM##@##Foo". A
                // section change with a one-element path gives "SYSTEM##@##null".
                String pathIdent = "";
                if (mod1.getPartType() == 50) {
                    // key modification
                    key = mod1.getNewName();
                    pathIdent = path[0] + "##@##" + key;
                } else if (mod1.getPartType() == 20) {
                    // section modification: name of the subsection
                    if (path.length > 1) {
                        key = path[1];
                    }
                    pathIdent = path[0] + "##@##" + key;
                }
                else {
                    // only key and section modifications are checked
                    continue;
                }

                // Paths outside SYSTEM are still recorded, so each identifier is handled only
                // once.
                if (!checkedPathes.contains(pathIdent)) {
                    checkedPathes.add(pathIdent);
                }
                else {
                    continue;
                }

                section = path[0];
                if ("SYSTEM".equals(section)) {
                	int parentTagNumber = 0;
                	int modType = 0;
					// For key changes, modification type 8 maps to 2 and 16 maps to 3; any other
					// type stays 0.
					if (mod1.getPartType() == 50) {
						parentTagNumber = mod1.getLineNumber(cpuType);
						if (mod1.getModificationType() == 8)
						{
							modType = 2;
						}
						if (mod1.getModificationType() == 16)
							modType = 3;
					}

					if (mod1.getPartType() == 20) {
						// Requires the ModificationImpl implementation. A section change is
						// reported only when its parent line number is above 0.
						parentTagNumber = ((ModificationImpl) mod1).getLine().getParent().getLineNumber(cpuType);
						modType = 1;
						call = parentTagNumber > 0;
					} 

					if (call) {
						ModSysCfgReply retCode = mod.configurationChanged(section, key, modType, parentTagNumber);
						// Keeps the reply of the last module call for getModSysCfgReply().
						lastReply = retCode;
						// A non-zero code rejects the whole configuration. A reboot reply accepts
						// it at once, and later changes are not reported.
						if (retCode.getRetCode() != 0)
							return false;
						else {
							if (retCode.isRebootNecessary())
								return true;
						}
					}
                } //modifications
            } //for mods
            // Also true when no change needed reporting.
            return true;
        }

        ModSysCfgReply getModSysCfgReply() {
            return lastReply;
        }
    }

	/**
	 * Caches nothing: every lookup misses by returning null, and updates and removals are dropped.
	 */
	private class DummyFileCache implements FileCache {

		public InputStream get(String n, long ts) throws IOException {
			return null;
		}

		public void update(String n, long ts, byte[] val) {}
		public void remove(String n) {}

	}
}
