/*
 * Broadcasts one RPC call over UDP and collects replies from many hosts. connect records the
 * target port, program and version and opens the socket; sendCall then sends the prepared call and
 * receives until the socket timeout fires, handing each parsed reply to the listener. sendCall
 * closes the socket on every exit, so connect must run again to bind to ipLocal for the next call.
 */
package at.dravovio.sys.common.net;

import org.apache.log4j.Category;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP RPC client that sends a call as broadcast and passes every reply to a listener.
 */
public class RpcBroadcastClient extends RpcUdpClient {
	private static final Category logger = Category.getInstance(RpcBroadcastClient.class);

	private RpcBroadcastListener replyListener;
	/**
	 * Local address to bind the socket to; null binds to any local address.
	 */
	private InetAddress ipLocal;
	/**
	 * When true, sendCall returns the first reply that parses and passes through the listener
	 * without throwing.
	 */
	private boolean returnAfterFirstReply = false;

	public RpcBroadcastClient(InetAddress broadcastIp, String userName, int maxBytesPerPacket, int timeout,
			byte[] processId, RpcBroadcastListener replyListener) {
		super(broadcastIp, userName, maxBytesPerPacket, timeout, processId);
		this.replyListener = replyListener;
	}

	public RpcBroadcastClient(InetAddress broadcastIp, String userName, int maxBytesPerPacket, int timeout,
			byte[] processId, RpcBroadcastListener replyListener, boolean returnAfterFirstReply) {
		super(broadcastIp, userName, maxBytesPerPacket, timeout, processId);
		this.replyListener = replyListener;
		this.returnAfterFirstReply = returnAfterFirstReply;
	}

	public RpcBroadcastClient(InetAddress ipLocal, InetAddress broadcastIp, String userName, int maxBytesPerPacket,
			int timeout, byte[] processId, RpcBroadcastListener replyListener) {
		super(broadcastIp, userName, maxBytesPerPacket, timeout, processId);
		this.replyListener = replyListener;
		this.ipLocal = ipLocal;
	}

	public void connect(int mapperPort, int mapperProg, int mapperVers) throws IOException {

		this.port = mapperPort;
		this.prog = mapperProg;
		this.version = mapperVers;
		isConnected = true;

		if (socket == null) {
			if (ipLocal == null) {
				socket = new DatagramSocket();
			} else {
				socket = new DatagramSocket(0, ipLocal);
			}
		}
	}

	public LeInputStream sendCall(int waitsecs) throws IOException {
		LeInputStream retInStream = null;

		DatagramPacket sndDatagram;
		DatagramPacket rcvDatagram;
		int datagramLength;

		if (socket == null) {
			socket = new DatagramSocket();
		}

		// Applies to each receive separately: with 1000, the loop ends only after 1000 ms pass
		// with no datagram, so a steady flow of replies keeps the call running.
		socket.setSoTimeout(waitsecs);

		// Send
		sndDatagram = new DatagramPacket(outStream.outBuff.toByteArray(), outStream.outBuff.size(), address, port);
		socket.send(sndDatagram);

		// Receive until the timeout ends the loop
		try {
			while (true) {
				inByteStream.reset();
				rcvDatagram = new DatagramPacket(inBuff, 2048);
				socket.receive(rcvDatagram);
				datagramLength = rcvDatagram.getLength();
				try {
					inStream = analyseReply(datagramLength);
					if (replyListener != null) {
						replyListener.replyReceived(inStream, rcvDatagram.getAddress());
					}
					if (returnAfterFirstReply) {
						return inStream;
					}
				} catch (Exception ex) {
					// A reply that fails to parse, or that makes the listener throw, is only
					// logged with the sender's IP, and the loop goes on.
					String ip = rcvDatagram.getAddress().getHostAddress();
					String message = ip + ": " + ex;
					logger.warn(message);
				}
			} // end while(true)
		} catch (InterruptedIOException ex) {
			// The timeout is the normal end of collection; null is returned because replies went
			// to the listener.
			retInStream = null;
		} finally {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		}
		return retInStream;
	}
}
