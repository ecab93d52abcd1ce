package at.dravovio.sys.common.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * RPC client over UDP: one datagram per call, one datagram per reply.
 */
public class RpcUdpClient extends RpcClient {

    protected DatagramSocket socket;

    public RpcUdpClient(InetAddress destIP, String path, int timeout, int authLen, byte[] authentication) {
        super(destIP, path, timeout, authLen, authentication);
    }

    public void connect(int port, int prog, int version) throws IOException {
        super.connect(port, prog, version);
        // The socket is created once and kept across later connects.
        if (socket == null) {
            socket = new DatagramSocket();
        }
    }

    /**
     * Sends the call and waits up to timeout ms for its reply; replies to earlier calls are
     * skipped.
     */
    public LeInputStream sendCall(int timeout) throws IOException {
        // The timeout applies to each receive, so stale replies can stretch the total wait beyond
        // it.
        socket.setSoTimeout(timeout);
        socket.send(new DatagramPacket(outStream.outBuff.getBuff(), outStream.outBuff.size(), address, port));
        while (true) {
            // A datagram longer than inBuff is cut to the buffer length.
            DatagramPacket rcvDatagram = new DatagramPacket(inBuff, inBuff.length);
            socket.receive(rcvDatagram);
            inByteStream.reset();
            inByteStream.setLength(rcvDatagram.getLength());
            try {
                return analyseReply(rcvDatagram.getLength());
            } catch (RpcXidException e) {
                // a stale reply: keep waiting for ours
            }
        }
    }

    public void close() throws IOException {
        super.close();
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
