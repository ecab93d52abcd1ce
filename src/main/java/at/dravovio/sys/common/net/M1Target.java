package at.dravovio.sys.common.net;

import at.dravovio.sys.common.module.ModuleFactory;

import java.net.InetAddress;

/**
 * defines an M1 Machine, that should be controlled remotely or locally over the network <br>
 * An object implementing this interface is able to create a client connection to the M1 over the network<br>
 * e.g. an FileFTPStream or an ModuleProxy
 */
public interface M1Target
{
	/**
	 * M1RemoteController rejects SMI as a protocol.
	 */
	public final static int SMI = -1; // Service management interface not a real protocol
	public final static int UDP = 0; // defines UDP communication
	public final static int TCP = 1; // defines TCP communication
	/**
	 * M1RemoteController accepts only UDP, TCP, QSOAP and SSL. Any other value makes its
	 * constructor throw M1ProtocolException.
	 */
	public final static int QSOAP = 3; // defines SOAP communication
	public final static int SSL = 4; // defines SSL communication

	/**
	 * creates a client connection to the M1 over the network
	 * @return
	 */
	public ClientConnection createClientConnection();

	/**
	 * gets the moduleFactory or null
	 * @return
	 */
	public ModuleFactory getModuleFactory();

	/**
	 * gets the defaultProtocol
	 * @return
	 * 	see {@link M1Target}#UDP, {@link M1Target}#TCP
	 */
	public int getProtocol();

	public InetAddress getAddress();

	public MsysVersion getMsysVersion();
}
