package at.dravovio.sys.common.net;

import at.dravovio.sys.common.module.RfsModule;
import at.dravovio.sys.common.net.ftp.FtpConnectMode;
import at.dravovio.sys.common.net.ftp.FtpConnection;
import at.dravovio.sys.common.net.ftp.FtpException;
import at.dravovio.sys.common.net.ftp.FtpFile;
import at.dravovio.sys.common.net.ftp.FtpFileFactory;
import at.dravovio.sys.common.net.ftp.FtpMessageListener;
import at.dravovio.sys.common.net.ftp.FtpProgressMonitor;
import at.dravovio.sys.common.net.ftp.FtpReply;
import at.dravovio.sys.common.net.ftp.FtpTransferType;
import at.dravovio.sys.common.smi.RfsCloseReply;
import at.dravovio.sys.common.smi.RfsFileAttributes;
import at.dravovio.sys.common.smi.RfsGetFileAttributesReply;
import at.dravovio.sys.common.smi.RfsGetFileStateInfoReply;
import at.dravovio.sys.common.smi.RfsGetFileSystemRootReply;
import at.dravovio.sys.common.smi.RfsListItem;
import at.dravovio.sys.common.smi.RfsOpenReply;
import at.dravovio.sys.common.smi.RfsReadReply;
import at.dravovio.sys.common.smi.RfsWriteReply;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.M1Exception;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * FtpConnection implementation based on the RFS (Remote File Server) protocol.
 * For documentation see FtpConnection.
 */
class RfsFtpConnection implements FtpConnection {

	/**
	 * Shared SimpleDateFormat is not thread-safe, so concurrent listings on different connections
	 * can garble dates.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Chunk sizes per RPC call; the write chunk is smaller than the read chunk.
	 */
	private static final int MAX_READ_SIZE = 1984;
	private static final int MAX_WRITE_SIZE = 1976;

	private M1Controller ctrl;

	private boolean connected = false;
	private RfsModule rfs = null;

	private FtpProgressMonitor progressMonitor;
	private long monitorInterval = 0;
	private boolean transferCancelled = false;
	
	/**
	 * Creates a new RfsFtpConnection using the RFS module of the given controller.
	 * 
	 * @param ctrl
	 *            the controller.
	 * @throws java.io.IOException
	 */
	public RfsFtpConnection(M1Controller ctrl) throws IOException {
		this.ctrl = ctrl;
		createRfsModule();
		// Counts as connected once the module exists; no call reaches the server here.
		connected = true;
	}

	private void createRfsModule() throws IOException {
		rfs = ctrl.getModuleFactory().createRfsModule();
	}

	public void account(String pass) throws IOException, FtpException {
		// RFS doesn't use ACCOUNT
	}

	public void cancelResume() throws IOException, FtpException {
		// RFS doesn't use RESUME
	}

	public void cancelTransfer() {
		transferCancelled = true;
	}

	public void chdir(String dir) throws IOException, FtpException {
		// code not needed
	}

	public void delete(String path) throws IOException, FtpException {
		checkRetCode(rfs.removeFile(path));
	}

	/**
	 * Recurses depth first, skipping "." and ".." so it never climbs to the parent, then removes
	 * the emptied directory. Any failing delete aborts with the rest left in place.
	 */
	public void deleteDir(String path) throws IOException, FtpException, ParseException {
		FtpFile[] list = dirDetails(path);

		//remove each file one at a time
		for (int i = 0; i < list.length; i++) {
			String name = list[i].getName();
			if (list[i].isDir()) {
				if (!name.equals(".") && !name.equals("..")) { //do not remove parent dir
					deleteDir(path + "/" + name);
				}
			} else {
				delete(path + "/" + name);
			}
		}

		//delete the emptied directory
		checkRetCode(rfs.removeDirectory(path));
	}

	/**
	 * Gets the device names of the file system root.
	 */
	public String[] dir() throws IOException, FtpException {
		RfsGetFileSystemRootReply rfsRootRedir = rfs.getFileSystemRoot();
		checkRetCode(rfsRootRedir);
		return rfsRootRedir.getDeviceNames();
	}

	/**
	 * Gets a directory listing of a specified directory.
	 */
	public String[] dir(String dirname) throws IOException, FtpException {
		// involve only file names
		AbstractList lsfList = rfs.listDirectory(dirname);
		Vector v = new Vector();
		for (Iterator iter = lsfList.iterator(); iter.hasNext();) {
			RfsListItem item = (RfsListItem) iter.next();
			v.add(item.getName());
		}
		String[] listing = new String[v.size()];
		for (int i = 0; i < listing.length; i++) {
			listing[i] = (String) v.get(i);
		}
		return listing;
	}

	/**
	 * Gets a directory listing of a directory.
	 */
	public String[] dir(String dirname, boolean full) throws IOException, FtpException {
		return dir(dirname);
	}

	/**
	 * Gets the directory detailed listing
	 */
	public FtpFile[] dirDetails(String dirname) throws IOException, FtpException, ParseException {

		RfsGetFileAttributesReply fileAttRedir = rfs.getFileAttributes(dirname);
		checkRetCode(fileAttRedir);
		// Mode bit 0x4000 marks a directory. A plain file yields a one-element listing named by
		// the given path.
		boolean isDirectory = (fileAttRedir.getFileAttributes().getFileMode() & 0x4000) == 0x4000;

		// simple list for a directory
		if (isDirectory) {
			Iterator it = rfs.listDirectory(dirname).iterator();
			Vector fileList = new Vector();
			while (it.hasNext()) {
				RfsListItem item = (RfsListItem) it.next();
				fileList.add(createFtpFile(item.getAttributes(), item.getName()));
			}
			FtpFile[] listing = new FtpFile[fileList.size()];
			for (int i = 0; i < listing.length; i++) {
				listing[i] = (FtpFile) fileList.get(i);
			}
			return listing;
		} else {
			// one entry for a single file
			FtpFile file = createFtpFile(fileAttRedir.getFileAttributes(), dirname);
			return new FtpFile[] {file};
		}
	}

	/**
	 * dir size
	 */
	public long dirSize(String dirname) throws IOException, FtpException, ParseException {
		long totalSize = 0;
		FtpFile[] dirList = dirDetails(dirname);
		for (int i = 0; i < dirList.length; i++) {
			// do not compute parent dir
			String itemName = dirList[i].getName();
			if (!itemName.equals(".") && !itemName.equals("..")) {
				// compute size for sub dir
				if (dirList[i].isDir()) {
					// Recursion skips "." and ".." so the parent is not counted again.
					totalSize += dirSize(dirname + "/" + itemName);
				} else {
					totalSize += dirList[i].getSize();
				}
			}
		}
		return totalSize;
	}

	/**
	 * Returns the features list supported by the server.
	 */
	public String[] features() throws IOException, FtpException {
		return null;
	}

	/**
	 * Returns the size of a file.
	 */
	public long fileSize(String filename) throws IOException, FtpException {
		RfsGetFileAttributesReply fileAttRedir = rfs.getFileAttributes(filename);
		checkRetCode(fileAttRedir);
		return fileAttRedir.getFileAttributes().getSize();
	}

	/**
	 * Gets a file from the remote file server.
	 */
	public void get(String localfile, String remotefile) throws IOException, FtpException {
		// If the transfer throws, dest is not closed.
		BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(localfile));
		get(dest, remotefile);
		dest.flush();
		dest.close();
	}

	/**
	 * Gets a file from the remote file server.
	 */
	public void get(OutputStream local, String remotefile) throws IOException, FtpException {
		int handle = 0;
		try {
			// open for reading
			handle = openFile(remotefile, 0);

			// read all data from data connection
			boolean fileRead = false;
			int globalTransferredBytes = 0;

			while (!fileRead) {
				// read a part of the file
				RfsReadReply rfsReadReply = rfs.readFile(handle, globalTransferredBytes, MAX_READ_SIZE);
				checkRetCode(rfsReadReply);

				// write the data into the local OutputStream
				local.write(rfsReadReply.getData());
				globalTransferredBytes += rfsReadReply.getDataLength();
				
				// feed the progress monitor with current status
				if (progressMonitor != null) {
					progressMonitor.bytesTransferred(globalTransferredBytes);
				}
				
				// file was read completely, when no more bytes were received
				fileRead = (rfsReadReply.getDataLength() == 0);
			}
		} finally {
			// Runs even if openFile failed, so closeFile may be sent with handle 0.
			closeFile(handle, remotefile);
		}
	}

	public byte[] get(String filename) throws IOException, FtpException {
		ByteArrayOutputStream dest = new ByteArrayOutputStream();
		get(dest, filename);
		return dest.toByteArray();
	}

	/**
	 * Gets the last valid reply from server.
	 */
	public FtpReply getLastValidReply() {
		return null;
	}

	public long getMonitorInterval() {
		return monitorInterval;
	}

	public int getTransferBufferSize() {
		return MAX_READ_SIZE;
	}

	/**
	 * Gets the file type (ascii/binary)
	 */
	public FtpTransferType getType() {
		return null;
	}

	/**
	 * Lists the commands understood by the server.
	 */
	public String help(String command) throws IOException, FtpException {
		return null;
	}

	/**
	 * Checks if the client is connected.
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Login with user and password.
	 */
	public void login(String username, String pass) throws IOException, FtpException {
		// RFS does not use LOGIN
	}

	/**
	 * Login with user, password and account.
	 */
	public void login(String user, String pass, String acct) throws IOException, FtpException {
		// Rfs doesn't use LOGIN
	}

	/**
	 * Disconnects from the remote file server.
	 */
	public void logout() throws IOException, FtpException {
		try {
			rfs.disConnect();
		} catch (M1Exception e) {
			throw new IOException(e.getMessage());
		} finally {
			connected = false;
		}
	}

	public void mkdir(String dirname) throws IOException, FtpException {
		checkRetCode(rfs.makeDirectory(dirname));
	}

	public Date modtime(String filename) throws IOException, FtpException {
		RfsGetFileAttributesReply fileAttRedir = rfs.getFileAttributes(filename);
		checkRetCode(fileAttRedir);
		return fileAttRedir.getFileAttributes().getModificationTime().getTime();
	}

	/**
	 * Sends a password.
	 */
	public void password(String pass) throws IOException, FtpException {
		// Rfs doesn't use PASSWORD
	}

	/**
	 * Puts a file onto the remote file server.
	 */
	public void put(String localfile, String remotefile) throws IOException, FtpException {
		FileInputStream source = new FileInputStream(localfile);
		put(source, remotefile);
		source.close();
	}

	/**
	 * Puts a file onto the remote file server.
	 */
	public void put(InputStream local, String remotefile) throws IOException, FtpException {
		int handle = 0;
		// Reset on every put so an earlier cancelTransfer does not stop this one; a cancel only
		// takes effect between chunks.
		transferCancelled = false;
		try {
			// open for writing, create if missing
			handle = openFile(remotefile, 1537);

			// number of bytes written so far
			int globalSentBytes = 0;
			byte[] data = new byte[MAX_WRITE_SIZE];
			int readBytes = local.read(data);
			while ((readBytes != -1) && !transferCancelled) {
				// Offsets advance by the count the server reports as written, not the count read
				// locally; the rest of a short write is sent again.
				int chunkSent = 0;
				while (chunkSent < readBytes) {
					byte[] chunk = data;
					if (chunkSent > 0) {
						chunk = new byte[readBytes - chunkSent];
						System.arraycopy(data, chunkSent, chunk, 0, chunk.length);
					}
					RfsWriteReply rfsWriteReply = rfs.writeFile(handle, globalSentBytes, readBytes - chunkSent, chunk);
					checkRetCode(rfsWriteReply);
					int written = rfsWriteReply.getNumberOfWrittenBytes();
					if (written <= 0) {
						throw new IOException("No bytes written to " + remotefile);
					}
					chunkSent += written;
					globalSentBytes += written;
				}
				
				if (progressMonitor != null) {
					progressMonitor.bytesTransferred(globalSentBytes);
				}
				readBytes = local.read(data);
			}
		} finally {
			closeFile(handle, remotefile);
		}
	}

	public void put(String localfile, String remotefile, boolean flag) throws IOException, FtpException {
		BufferedInputStream source = new BufferedInputStream(new FileInputStream(localfile));
		put(source, remotefile);
		source.close();
	}

	public void put(InputStream local, String remotefile, boolean flag) throws IOException, FtpException {
		// RFS uses no differentiation between put with or without reset of the
		// data stream
		put(local, remotefile);
	}

	/**
	 * Puts a byte array onto the remote file server.
	 */
	public void put(byte[] data, String remotefile) throws IOException, FtpException {
		ByteArrayInputStream source = new ByteArrayInputStream(data);
		put(source, remotefile);
		source.close();
	}

	public void put(byte[] data, String remotefile, boolean flag) throws IOException, FtpException {
		ByteArrayInputStream source = new ByteArrayInputStream(data);
		put(source, remotefile);
		source.close();
	}

	/**
	 * Prints the current working directory.
	 */
	public String pwd() throws IOException, FtpException {
		return null;
	}

	/**
	 * Sends an arbitrary command to the server.
	 */
	public String quote(String cmd, String[] params) throws IOException, FtpException {
		return null;
	}

	public void rename(String file1, String file2) throws IOException, FtpException {
		checkRetCode(rfs.rename(file1, file2));
	}

	public void resume() throws FtpException {
		// RFS doesn't use RESUME
	}

	public void rmdir(String dirname) throws IOException, FtpException {
		checkRetCode(rfs.removeDirectory(dirname));
	}

	public void setConnectMode(FtpConnectMode connectMode) {
		//ignore connectMode, since RFS uses no special handling
	}

	public void setFtpFileFactory(FtpFileFactory factory) {
	}

	public void setMessageListener(FtpMessageListener messageListener) {
	}

	public void setPORTIP(String portip) throws FtpException {
		// RFS uses no macro for local server ip
	}

	/**
	 * The interval is stored only; bytesTransferred is called after every chunk regardless.
	 */
	public void setProgressMonitor(FtpProgressMonitor progrssMonitor, long interval) {
		this.progressMonitor = progrssMonitor;
		this.monitorInterval = interval;
	}

	public void setProgressMonitor(FtpProgressMonitor progrssMonitor) {
		this.progressMonitor = progrssMonitor;
	}

	public void setTimeout(int timeout) throws IOException {
		// not used for RPC
	}

	public void setTransferBufferSize(int size) {
		// transfer size is fixed
	}

	public void setType(FtpTransferType type) throws IOException, FtpException {
		//file transfers always purely binary
	}

	/**
	 * Runs a site-specific command.
	 */
	public boolean site(String cmd) throws IOException, FtpException {
		return false;
	}

	/**
	 * Gets the system type
	 */
	public String system() throws IOException, FtpException {
		return "";
	}

	/**
	 * Sends a user command.
	 */
	public void user(String username) throws IOException, FtpException {
		// RFS doesn't use USER
	}

	public void validateTransfer() throws IOException, FtpException {
	}

	/**
	 * Checks a RpcReply object, and throws an IOException if the reply indicates an error.
	 * 
	 * @param rfsReply
	 *            the reply
	 * @throws java.io.IOException
	 *             if the reply reports an error
	 */
	private void checkRetCode(RpcReply rfsReply) throws IOException {
		try {
			rfsReply.checkRetCode();
		} catch (RpcReplyException e) {
			throw new IOException(e.getMessage());
		}
	}

	private FtpFile createFtpFile(RfsFileAttributes attributes, String name) {
		int type = 1;
		// Any DOS attribute bit makes the entry type 0, otherwise type 1.
		if (attributes.getDosFileAttributes() != 0) {
			// DOS attributes set
			type = 0;
		}
		boolean isDir = false;
		if ((attributes.getFileMode() & 0x4000) != 0) {
			//RFS file mode says we have a directory
			isDir = true;
		}
		Date modTime = attributes.getModificationTime().getTime();
		String strModTime = dateFormat.format(modTime);

		FtpFile file = new FtpFile(type, "", name, attributes.getSize(), isDir, strModTime);
		file.setPermissions(createPermissionString(attributes));
		file.setOwner("user");
		return file;
	}

	/**
	 * Builds an "ls -l" style string: a d for 0x4000, then rwx triples for user 0x100..0x40, group
	 * 0x20..0x8, others 0x4..0x1. Mode 0x41ED gives "drwxr-xr-x".
	 */
	private String createPermissionString(RfsFileAttributes attributes) {
		String permissions = "";
		int fileMode = attributes.getFileMode();
		// diretory
		if ((fileMode & 0x4000) == 0x4000) {
			permissions += "d";
		} else {
			permissions += "-";
		}
		//user
		if ((fileMode & 0x100) == 0x100) {
			permissions += "r";
		} else {
			permissions += "-";
		}
		if ((fileMode & 0x80) == 0x80) {
			permissions += "w";
		} else {
			permissions += "-";
		}
		if ((fileMode & 0x40) == 0x40) {
			permissions += "x";
		} else {
			permissions += "-";
		}
		//group
		if ((fileMode & 0x20) == 0x20) {
			permissions += "r";
		} else {
			permissions += "-";
		}
		if ((fileMode & 0x10) == 0x10) {
			permissions += "w";
		} else {
			permissions += "-";
		}
		if ((fileMode & 8) == 8) {
			permissions += "x";
		} else {
			permissions += "-";
		}

		//others
		if ((fileMode & 4) == 4) {
			permissions += "r";
		} else {
			permissions += "-";
		}
		if ((fileMode & 2) == 2) {
			permissions += "w";
		} else {
			permissions += "-";
		}
		if ((fileMode & 1) == 1) {
			permissions += "x";
		} else {
			permissions += "-";
		}

		return permissions;
	}

	private int openFile(String filename, int flr) throws IOException {
		// wait until the file is ready for transfer
		RfsOpenReply rfsOpenReply = rfs.openFile(filename, flr);
		checkRetCode(rfsOpenReply);
		int handle = rfsOpenReply.getFileHandle();
		// file is not ready and RFS wants to wait.
		if (!rfsOpenReply.isReady()) {
			boolean fileIsReadyForTransfer = false;
			// wait until file is ready
			while (!fileIsReadyForTransfer) {
				RfsGetFileStateInfoReply stateInfoReply = rfs.getFileStateInfo(handle, filename);
				checkRetCode(stateInfoReply);
				fileIsReadyForTransfer = stateInfoReply.isReady();
				if (!fileIsReadyForTransfer) {
					// wait a little until RFS hopefully opened the file
					try {
						Thread.sleep(500);
					} catch (InterruptedException ignored) {
					}
				}
			}
		}
		return handle;
	}

	private void closeFile(int handle, String filename) throws IOException {
		RfsCloseReply closeReply = rfs.closeFile(handle);
		checkRetCode(closeReply);
		// rfs tells us to wait until closing is done
		if (!closeReply.isReady()) {
			boolean closeIsDone = false;
			while (!closeIsDone) {
				RfsGetFileStateInfoReply stateInfoReply = rfs.getFileStateInfo(handle, filename);
				checkRetCode(stateInfoReply);
				closeIsDone = stateInfoReply.isReady();
				if (!closeIsDone) {
					// wait a little until RFS hopefully closed the file
					try {
						Thread.sleep(500);
					} catch (InterruptedException ignored) {
					}
				}
			}
		}
	}
}
