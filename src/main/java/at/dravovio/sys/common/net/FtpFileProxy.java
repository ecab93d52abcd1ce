package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.module.ModModule;
import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.net.ftp.FtpConnection;
import at.dravovio.sys.common.net.ftp.FtpException;
import at.dravovio.sys.common.smi.AbstractRpcReply;
import at.dravovio.sys.common.smi.ModGetFileInfoReply;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.M1ErrorConstants;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Provides methods for file operations using ftp client. All data is
 * transferred via FTP.<br>
 *
 */
public class FtpFileProxy implements FileProxy {
	protected FtpConnection ftpConnection;
	private boolean keepOpen = false;
	protected M1RemoteController ctrl;
	protected FileCache cache;
	private ConfigChecker configChecker;

	/**
	 * The Class object is loaded once and kept in ftpFileProxyClass, so later lookups reuse it.
	 */
	private static final Category logger = Category.getInstance(FtpFileProxy.ftpFileProxyClass == null ? (ftpFileProxyClass = loadClass(
		"at.dravovio.sys.common.net.FtpFileProxy")) : FtpFileProxy.ftpFileProxyClass);

	private static final String RAM0 = "/ram0/";

	/**
	 * Opens and closes FTP connection for each access, unless keepOpen is set.
	 *
	 * @param ctrl
	 *            - RemoteController
	 * @param cache
	 *            - FileCache
	 */
	protected FtpFileProxy(M1RemoteController ctrl, FileCache cache) {
		this.ctrl = ctrl;
		this.cache = cache;
	}

	/**
	 * Package-private ctor using the given checker for configurations.
	 */
	FtpFileProxy(M1RemoteController controller, FileCache cache, ConfigChecker configChecker) {
		this(controller, cache);
		this.configChecker = configChecker;
	}

	/**
	 * Provides access to current {@link FtpConnection FtpConnection}
	 *
	 * @return ftp connection
	 */
	protected FtpConnection getFtpConnection() {
		return ftpConnection;
	}

	/**
	 * Provides access to M1's {@link ModModule ModModule}.
	 *
	 * @return modmodule
	 */
	protected ModModule getModModule() throws IOException {
		return ctrl.getModuleFactory().createModModule();
	}

	/**
	 * When this flag is set, the ftp connection is not logged out after an
	 * access.
	 *
	 * @return Returns the keepOpen.
	 */
	public boolean isKeepOpen() {
		return keepOpen;
	}

	/**
	 * Sets the keepOpen.
	 *
	 * @param keepOpen
	 *            The keepOpen to set.
	 */
	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
	}

	public OutputStream getOutputStream(String fileName) throws IOException {
		return getOutputStream(fileName, true);
	}

	/**
	 * The connection is opened now and used when the stream is closed, which is when the data is
	 * actually sent.
	 */
	public OutputStream getOutputStream(String fileName, boolean useCache) throws IOException {
		openConnection();
		return new FtpOutputStream(this, fileName, useCache);
	}

	public InputStream getInputStream(String fileName) throws IOException {
		return getInputStream(fileName, true);
	}

	public InputStream getInputStream(String fileName, boolean useCache) throws IOException {

		if (useCache) {
			return getViaCache(fileName);
		} else {
			return getDirect(fileName);
		}
	}

	public void deleteFile(String fileName) throws FtpException, IOException {
		openConnection();
		getFtpConnection().delete(fileName);
		closeConnection();
	}

	/**
	 * Reads fileName directly via {@link FtpConnection FtpConnection.get} and
	 * returns it as ByteArrayInputStream.
	 *
	 * @param fileName
	 *            - file to retrieve
	 * @return received data
	 * @throws IOException
	 * @throws FtpException
	 */
	private InputStream getDirect(String fileName) throws IOException, FtpException {
		openConnection();
		byte[] data = getFtpConnection().get(fileName);
		closeConnection();
		return new ByteArrayInputStream(data);
	}

	/**
	 * Returns fileName either from cache or by using {@link #getViaCopy(String)
	 * getViaCopy}.
	 *
	 * @param fileName
	 *            - requested file
	 * @return received data
	 * @throws IOException
	 * @throws FtpException
	 */
	private InputStream getViaCache(String fileName) throws IOException, FtpException {
		// A timestamp of 0 or less means the file info could not be read, so the cached copy is
		// dropped and never served.
		long timeStamp = getTimeStamp(fileName);

		if (timeStamp > 0) { // file exists
			InputStream stream = cache.get(fileName, timeStamp);
			if (stream != null) {
				logger.debug("FtpFileProxy.getViaCache: found " + fileName + " in cache.");
				return stream;
			}
		} else {
			cache.remove(fileName); // drop now invalid cache content
		}
		byte[] data;
		try {
			data = getViaCopy(fileName);
		} catch (M1Exception e) {
			throw new IOException(e.getMessage());
		}

		// update cache, only if a valid time-stamp was received
		timeStamp = getTimeStamp(fileName);

		if (timeStamp > 0) {
			cache.update(fileName, timeStamp, data);
		} else {
			logger.debug("FtpFileProxy.getInputStream: received timeStamp=" + timeStamp + " for file " + fileName);
		}
		return new ByteArrayInputStream(data);
	}

	/**
	 * Copies fileName to /ram0/ via {@link ModModule ModModule} and calls
	 * {@link FtpConnection FtpConnection.get}.
	 *
	 * @param fileName
	 *            - file to copy
	 * @return retrieved data
	 * @throws IOException
	 * @throws FtpException
	 * @throws M1Exception
	 */
	private byte[] getViaCopy(String fileName) throws IOException, FtpException, M1Exception {
		// Set only when the older copyMConfig call was used. It decides both the empty-file
		// retries and whether the RAM copy is kept afterwards.
		boolean copiedMConfig = false;
		openConnection();
		ModModule modModule = getModModule();

		AbstractRpcReply reply = null;
		String name = extractFileName(fileName);
		String ramFile = new StringBuffer().append(RAM0).append(name).toString();

		// The match is on the whole name, so a path that ends in mconfig.ini takes the plain copy
		// branch. copyMConnfig2 chooses its own target name under /ram0/.
		if ("mconfig.ini".equalsIgnoreCase(fileName)) {
			try {
				String ramDest = modModule.copyMConnfig2(1);
				ramFile = RAM0 + ramDest;
			} catch (RpcProcNotAvailableException e) {
				copiedMConfig = true;
				reply = modModule.copyMConfig(1);
			} catch (RpcReplyException e) {
				// Only an RPC error that matches this masked value falls back to copyMConfig; any
				// other RPC error is thrown again.
				if ((e.getRpcReply() & M1ErrorConstants.M_E_NOTSUPP) == M1ErrorConstants.M_E_NOTSUPP) {
					copiedMConfig = true;
					reply = modModule.copyMConfig(1);
				} else {
					throw e;
				}
			}
		} else if (!fileName.startsWith(RAM0)) {
			reply = modModule.copyFile(fileName, ramFile);
		}
		// The module is disconnected before the reply is checked, so a failed copy does not leave
		// it connected.
		disposeSwModule(modModule);
		if (reply != null) {
			int retCode = reply.getRetCode();
			if (retCode != 0) {
				throw new RpcReplyIOException(Messages.getString("FtpFileProxy.copyFailed", new String[] { name }) + ":",
					retCode);
			}
		}
		byte[] data = getFtpConnection().get(ramFile);
		// An empty result from the older copy is retried up to 3 times, 1 s apart, and only for
		// .ini names. At most 4 reads are made in all.
		if (data.length == 0 && copiedMConfig) {
			if (fileName.toLowerCase().endsWith(".ini")) {
				for (int i = 0; i < 3; i++) {
					try {
						logger.error("FtpFileProxy: Did not get " + fileName + " - retry: " + i);
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
						; // ignore
					}
					data = getFtpConnection().get(ramFile);
					if (data.length > 0) {
						break;
					}
				}
			}
			if (data.length == 0) {
				logger.error("FtpFileProxy: Got empty file: " + ramFile,
					new Exception("Got empty file: " + ramFile));
			}
		}
		// After the older mconfig copy, a RAM file is kept if the source was under /ram0/ or is an
		// .ini file; every other copy is deleted.
		if (!copiedMConfig && !fileName.startsWith(RAM0)) {
			getFtpConnection().delete(ramFile); // Remove copy
		} else {
			if (!(fileName.startsWith(RAM0) || fileName.toLowerCase().endsWith(".ini"))) {
				getFtpConnection().delete(ramFile);
			}
		}
		closeConnection();
		return data;
	}

	/**
	 * Opens ftp connection if not already open.
	 *
	 * @throws IOException
	 */
	protected void openConnection() throws IOException {
		// A new connection is created when none exists or the old one is no longer connected; an
		// open connection is reused.
		if (getFtpConnection() == null || !getFtpConnection().isConnected()) {
			ftpConnection = ctrl.createFtpConnection();
		}
	}

	private void closeConnection() throws IOException {
		if (ftpConnection == null) {
			return;
		}

		// With keepOpen set the session stays logged in, so later calls reuse it through
		// openConnection.
		if (!keepOpen && ftpConnection.isConnected()) {
			ftpConnection.logout();
		}
	}

	/**
	 * Disconnect module, if not already disconnected.
	 */
	protected void disposeSwModule(SwModule modModule) {

		if (modModule == null) {
			return;
		}

		// Disconnect errors are only logged, so cleanup never hides the original result or
		// exception.
		try {
			modModule.disConnect();
		} catch (Exception e) {
			String message = "FtpFileProxy.disposeSwModule caught: " + e.getMessage();
			logger.warn(message);
		}

	}

	/**
	 * Disposes proxy - releasing ftp connection.
	 *
	 */
	public void dispose() throws IOException {
		closeConnection();
		if (keepOpen && ftpConnection != null && ftpConnection.isConnected()) {
			ftpConnection.logout();
		}
	}

	/**
	 * Returns the remote time-stamp of the file, or -1 if it is not available.
	 */
	private long getTimeStamp(String file) {
		ModModule modModule = null;
		try {
			modModule = getModModule();
			String name = extractFileName(file);
			final ModGetFileInfoReply reply = modModule.getFileInfo(1, extractPath(file), name);
			disposeSwModule(modModule);

			if (reply.getRetCode() != 0) {
				return -1;
			}

			return reply.getTimeStamp();

		} catch (Exception e) {
			disposeSwModule(modModule);
			logger.warn("FtpFileProxy.getTimeStamp: caught: " + e);
			return -1;
		}
	}

	/**
	 * Strips the file-name from fully qualified file name.
	 *
	 * @param file
	 *            - fully qualified file name to extract from
	 * @return file-path defined by file
	 */
	private String extractPath(String file) {
		// The trailing slash is kept: "/a/b.ini" gives "/a/", and a name with no slash gives "".
		int pathEnd = file.lastIndexOf('/');
		if (pathEnd != -1) {
			return file.substring(0, pathEnd + 1);
		} else {
			return "";
		}
	}

	/**
	 * Extracts the file-name from fully qualified file name.
	 *
	 * @param file
	 *            - fully qualified file name to extract from
	 * @return file-name defined by file
	 */
	private String extractFileName(String file) {
		String file2 = null;
		// Empty tokens are skipped: "/a/b.ini" gives "b.ini". A name made only of slashes, or an
		// empty name, gives null.
		StringTokenizer st = new StringTokenizer(file, "/");
		while (st.hasMoreTokens()) {
			file2 = st.nextToken();
		}
		return file2;
	}

	/**
	 * Provides an OutputStream that writes file to NC using
	 * FtpConnection#put.
	 */
	private static class FtpOutputStream extends ByteArrayOutputStream {

		private String fileName;
		private boolean updateCache;
		private final FtpFileProxy proxy;

		FtpOutputStream(FtpFileProxy proxy, String fileName, boolean useCache) {
			this.proxy = proxy;
			updateCache = true;
			updateCache = useCache;
			this.fileName = fileName;
		}

		/**
		 * All data is buffered in memory and sent only on close. An empty buffer is logged but
		 * still written.
		 */
		public void close() throws IOException {
			byte[] data = toByteArray();
			if (data.length == 0) {
				logger.error("Write empty file: " + fileName + "!", new Exception("Empty file " + fileName));
			}
			if (updateCache) {
				try {
					closeCached(data);
				} catch (M1Exception e) {
					throw new IOException(e.getMessage());
				}
			} else {
				closeUnChached(data);
			}
		}

		/**
		 * Closes output stream and writes file to NC.
		 *
		 * @param data
		 *            - file data
		 * @throws IOException
		 */
		private void closeUnChached(byte[] data) throws IOException {
			proxy.getFtpConnection().put(data, fileName);
			proxy.closeConnection();
			super.close();
		}

		/**
		 * Closes output stream and writes file to NC via a copy in /ram0/.
		 *
		 * @param b
		 *            - file data
		 * @throws IOException
		 */
		protected void closeCached(byte[] b) throws IOException, M1Exception {
			IOException ex = null;
			ModModule modModule = null;
			final boolean isMConfig = "mconfig.ini".equalsIgnoreCase(fileName);

			try {
				/* prepare copy */
				final String ramFile = new StringBuffer().append(RAM0).append(proxy.extractFileName(fileName)).toString();
				proxy.getFtpConnection().put(b, ramFile);
				/* perform copy */

				modModule = proxy.getModModule();

				RpcReply reply = null;

				if (isMConfig) {
					// mconfig.ini is copied into place only when the checker accepts the current
					// configuration; otherwise it stays in /ram0/ and the cache is still updated.
					boolean wasValid = isValidConfig(modModule);
					if (wasValid) {
						try {
							modModule.copyMConnfig2(2);
						} catch (RpcProcNotAvailableException e) {
							reply = modModule.copyMConfig(2);
						} catch (RpcReplyException e) {
							if ((e.getRpcReply() & M1ErrorConstants.M_E_NOTSUPP) == M1ErrorConstants.M_E_NOTSUPP) {
								reply = modModule.copyMConfig(2);
							} else {
								throw e;
							}
						}
					}
				} else {
					if (!ramFile.equalsIgnoreCase(fileName)) {
						reply = modModule.copyFile(ramFile, fileName);
					}
				}
				/* finish copy */
				if (reply != null) {
					checkReply(reply);
					updateCache(b);
				} else {
					updateCache(b);
				}
				proxy.disposeSwModule(modModule);
				// When the target is itself the /ram0/ file, it is not deleted.
				if (!ramFile.equalsIgnoreCase(fileName)) {
					proxy.getFtpConnection().delete(ramFile);
				}
			} catch (IOException e) {
				proxy.disposeSwModule(modModule);
				ex = e;
			}

			proxy.closeConnection();
			super.close();
			if (ex != null) {
				throw ex;
			}
		}

		private boolean isValidConfig(ModModule modModule) throws IOException {
			// Without a checker, every configuration counts as valid.
			if (proxy.configChecker != null) {
				return proxy.configChecker.isValidConfig(modModule);
			} else {
				return true;
			}
		}

		private void checkReply(RpcReply reply) throws IOException {
			int retCode = reply.getRetCode();
			if (retCode != 0) {
				throw new IOException("FtpFileProxy.checkReply: " + Messages.getString("FtpFileProxy.copyMConfigFailed") + ":"
					+ retCode);
			}
		}

		private void updateCache(byte[] b) {
			// The timestamp is read after the write so the cache holds the data with its new
			// remote timestamp.
			long timeStamp = proxy.getTimeStamp(fileName);

			if (timeStamp > 0) {
				proxy.cache.update(fileName, timeStamp, b);
			} else {
				logger.debug("FtpFileProxy.FtpOutputStream.close: received timeStamp=" + timeStamp + " for file " + fileName);
			}
		}
	}

	interface ConfigChecker {
		/**
		 * <p>
		 * Checks a current configuration.
		 *
		 * @return <code>true</code>, iff the current configuration was valid
		 * @throws IOException
		 */
		boolean isValidConfig(ModModule modModule) throws IOException;
	}


	/**
	 * Loads the named class.
	 *
	 * @param className The name of class to load
	 * @return Class - The named class
	 * @throws NoClassDefFoundError
	 */
	static Class loadClass(String className) {
		Class theClass;
		try {
			theClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return theClass;
	}


	/**
	 * Cached class object of this class.
	 */
	static Class ftpFileProxyClass;

}
