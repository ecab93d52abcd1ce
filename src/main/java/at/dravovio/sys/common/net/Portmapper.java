/*
 * Client for the ONC RPC portmapper (program 100000, version 2, port 111) over UDP. Each method
 * starts a call with a procedure number, writes its arguments as ints, sends it and reads an int
 * reply. All methods share the one client that the constructor connects.
 */
package at.dravovio.sys.common.net;

import org.apache.log4j.Category;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;

class Portmapper {
	private static final Category logger = Category.getInstance(Portmapper.class);

	private final int PMAPPORT = 111;

	private final int PMAPPROG = 100000;

	private final int PMAPVERS = 2;

	private final int PMAPPROC_NULL = 0;

	private final int PMAPPROC_SET = 1;

	private final int PMAPPROC_UNSET = 2;

	private final int PMAPPROC_GETPORT = 3;

	/**
	 * IP protocol numbers, passed as the protocol argument of get, set and unset.
	 */
	static final int IPPROT_TCP = 6;

	static final int IPPROT_UDP = 17;

	private RpcClient rpcCall; // for sun prog call

	public Portmapper(int timeout) throws IOException {
		rpcCall = new RpcUdpClient(InetAddress.getLocalHost(), "", timeout, 0, null);
		rpcCall.connect(PMAPPORT, PMAPPROG, PMAPVERS);
	}

	public Portmapper(InetAddress host, int timeout) throws IOException {
		rpcCall = new RpcUdpClient(host, "", timeout, 0, null);
		rpcCall.connect(PMAPPORT, PMAPPROG, PMAPVERS);
	}

	/**
	 * Looks up the port registered for prog, vers and protocol. By portmapper convention, a reply
	 * of 0 means nothing is registered.
	 */
	public int get(int prog, int vers, int protocol) throws IOException {
		DataOutputStream outStream = null;
		LeInputStream inStream = null;
		outStream = rpcCall.newCall(PMAPPROC_GETPORT);
		outStream.writeInt(prog); // program
		outStream.writeInt(vers);
		outStream.writeInt(protocol);
		// The fourth argument is the port slot, which a lookup does not use, so it is sent as 0.
		outStream.writeInt(0);
		inStream = rpcCall.sendCall(1000);
		return inStream.readInt();
	}

	public boolean ping() throws IOException {
		rpcCall.newCall(PMAPPROC_NULL);
		try {
			rpcCall.sendCall(1000);
			return true;
		} catch (InterruptedIOException ex) {
			return false;
		}
	}

	public void set(int prog, int vers, int protocol, int port) throws IOException {
		DataOutputStream outStream = null;
		LeInputStream inStream = null;
		outStream = rpcCall.newCall(PMAPPROC_SET);
		outStream.writeInt(prog);
		outStream.writeInt(vers);
		outStream.writeInt(protocol);
		outStream.writeInt(port);
		inStream = rpcCall.sendCall(1000);
		// The portmapper answers 0 when it did not store the mapping.
		if (inStream.readInt() == 0) {
			String message = "Portmapper.set: error from portmapper: "
					+ prog + " " + vers + " " + protocol + " " + port;
			logger.error(message);
			throw new IOException(message);
		}
	}

	public void unset(int prog, int vers, int protocol, int port) throws IOException {
		DataOutputStream outStream = null;
		outStream = rpcCall.newCall(PMAPPROC_UNSET);
		outStream.writeInt(prog);
		outStream.writeInt(vers);
		outStream.writeInt(protocol);
		outStream.writeInt(port);
		// The reply is not read, so an unset the portmapper refuses raises no error here.
		rpcCall.sendCall(1000);
	}
}
