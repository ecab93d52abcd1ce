/*
 * Sends one RES call at a time with RpcUdpClient and checks how the client handles the header of
 * the reply. respond starts a raw UDP responder on a free loopback port that reads each call's xid
 * and answers with datagrams built from the int arrays a Replies lambda returns for it; call sends
 * a single call and returns the reply body. The cases are a stale reply sent before the matching
 * one, a procedure the StandIn controller lacks, and two denied replies that map to different
 * exceptions.
 */
package at.dravovio.sys.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.Test;

import standin.Controller;
import standin.StandIn;

/**
 * The reply header checks of RpcClient.analyseReply, over UDP.
 */
public class RpcReplyHeaderTest {

    /** the replies a raw responder sends to the call with the given xid (ints in XDR) */
    interface Replies {
        /**
         * Returns the datagrams to send, in order, for the call with this xid.
         */
        int[][] to(int xid);
    }

    @Test
    public void staleReplyIsSkipped() throws Exception {
        // The first datagram carries xid - 1, so it does not match the call and must be skipped;
        // the second's last int is 42 with its bytes reversed, so readLeInt gives 42, not 7.
        DatagramSocket server = respond(xid -> new int[][] {
                { xid - 1, 1, 0, 0, 0, 0, Integer.reverseBytes(7) },
                { xid, 1, 0, 0, 0, 0, Integer.reverseBytes(42) } });
        try {
            assertEquals(42, call(server.getLocalPort(), 1).readLeInt());
        } finally {
            // Closing the socket makes receive throw, which ends the responder thread.
            server.close();
        }
    }

    @Test
    public void procedureTheControllerLacksIsNotAvailable() throws Exception {
        // Makes sure StandIn's controller listens on its fixed UDP port.
        StandIn.get();
        try {
            call(Controller.UDP_PORT, 999);
            fail("RES has no procedure 999");
        } catch (RpcProcNotAvailableException e) {
            // accept_stat PROC_UNAVAIL
        }
    }

    @Test
    public void rejectedCallIsRefused() throws Exception {
        // reply_stat MSG_DENIED with reject_stat AUTH_ERROR (1), then RPC_MISMATCH (0)
        DatagramSocket server = respond(xid -> new int[][] { { xid, 1, 1, 1, 2 } });
        try {
            // Sent to the raw responder, which always answers with a denied reply.
            call(server.getLocalPort(), 1);
            fail("an AUTH_ERROR is refused");
        } catch (AuthenticationException e) {
            // the credential was refused
        } finally {
            server.close();
        }
        // The second denied reply, on a new responder.
        server = respond(xid -> new int[][] { { xid, 1, 1, 0, 2, 2 } });
        try {
            call(server.getLocalPort(), 1);
            fail("an RPC_MISMATCH is refused");
        } catch (RpcException e) {
            // A version mismatch gives a plain RpcException, never the authentication subtype.
            assertFalse(e instanceof AuthenticationException);
        } finally {
            server.close();
        }
    }

    /** One call of procedure proc to the RES program on the port. */
    private static LeInputStream call(int port, int proc) throws IOException {
        RpcUdpClient client = new RpcUdpClient(InetAddress.getByName("127.0.0.1"), "", 1000, 0, null);
        // Connects to the RES program, version 3, on the given port.
        client.connect(port, Controller.RES_PROG, 3);
        client.newCall(proc);
        return client.sendCall(1000);
    }

    private static DatagramSocket respond(final Replies replies) throws IOException {
        // Port 0 lets the system pick a free port; callers read it back with getLocalPort.
        final DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            // One buffer holds each received call in turn.
            byte[] buf = new byte[3072];
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    // The xid is the first int of the call; ByteBuffer reads and writes big-endian
                    // by default, the byte order XDR uses.
                    for (int[] reply : replies.to(ByteBuffer.wrap(buf).getInt())) {
                        ByteBuffer b = ByteBuffer.allocate(reply.length * 4);
                        for (int v : reply) {
                            b.putInt(v);
                        }
                        socket.send(new DatagramPacket(b.array(), b.capacity(), p.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                // closed: the test is over
            }
        });
        // A daemon thread, so a responder that is never closed cannot keep the JVM running.
        t.setDaemon(true);
        t.start();
        return socket;
    }
}
