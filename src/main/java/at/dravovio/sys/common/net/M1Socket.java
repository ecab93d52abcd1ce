package at.dravovio.sys.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * This class is a subtype of java.net.Socket used to create
 * connections to the M1.<br>
 */
public class M1Socket extends Socket {

    /**
     * Constructor.<br>
     * Assigns the new socket to an endpoint represented by parameter
     * <code>address</code> and <code>port</code>.
     *
     * @param address Endpoint address.
     * @param port    Endpoint port.
     * @param connectionTimeout Timeout for establishing the connection.
     * @throws IOException If anything went wrong
     */
	public M1Socket(InetAddress address, int port, int connectionTimeout)
		throws IOException
	{
		// Connects at once in the constructor. Timeout 0 waits indefinitely; when the timeout
		// expires, connect throws SocketTimeoutException.
		connect(new InetSocketAddress(address, port), connectionTimeout);
	}

}
