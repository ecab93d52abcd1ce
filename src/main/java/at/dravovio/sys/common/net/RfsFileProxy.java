package at.dravovio.sys.common.net;

import java.io.IOException;

/**
 *         File proxy that uses the RFS (Remote File Server) communication protocoll
 *         instead of FTP.
 */
public class RfsFileProxy extends FtpFileProxy implements FileProxy2 {

	/**
	 * Creates a new <code>RfsFileProxy</code> instance.
	 */
	public RfsFileProxy () {
		// No FTP host or credentials; the connection comes from the controller set through
		// setM1RemoteController, which must happen before openConnection.
		super ( null, null);
	}

	public void setM1RemoteController (M1RemoteController ctrl) {
		this.ctrl = ctrl;
	}

	/**
	 * Opens a remote file server connection unless a connected one already exists.
	 *
	 * @exception IOException if an error occurs
	 */
	protected void openConnection () throws IOException {
		if (getFtpConnection() != null && getFtpConnection().isConnected()) {
			return;
		}
		// Reuses a connected instance and otherwise replaces it, so a disconnected connection is
		// dropped rather than reopened.
		ftpConnection = ctrl.createRemoteFileServerConnection();
	}

	public void setFileCache (FileCache cache) {
		this.cache = cache;
	}
}
