package at.dravovio.sys.common.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * RPC client over TCP: one socket per connection, kept across calls; calls and replies use the
 * record marking of SUN-RPC over TCP.
 */
public class RpcTcpClient extends RpcClient {

    /**
     * The top bit of a record mark flags the last fragment. The lower 31 bits are the fragment
     * length.
     */
    private static final int LAST_FRAGMENT = 0x80000000;

    private Socket socket;
    private DataInputStream sockInStream;
    private OutputStream sockOutStream;

    public RpcTcpClient(InetAddress destIP, String path, int timeout, int authLen, byte[] authentication) {
        super(destIP, path, timeout, authLen, authentication);
    }

    /**
     * Sends the call as one record and reads the reply record, whatever its length.
     */
    public synchronized LeInputStream sendCall(int timeout) throws IOException {
        try {
            if (socket == null) {
                socket = new M1Socket(address, port, timeout);
                sockInStream = new DataInputStream(socket.getInputStream());
                sockOutStream = socket.getOutputStream();
            }
            socket.setSoTimeout(timeout);
            int len = getCallBufferLength();
            // The mark and the call share one array, so both go out in a single write.
            byte[] record = new byte[len + 4];
            // The call is always a single last fragment, e.g. len 100 gives mark 0x80000064.
            writeMark(record, LAST_FRAGMENT | len);
            System.arraycopy(outStream.outBuff.getBuff(), 0, record, 4, len);
            sockOutStream.write(record);
            sockOutStream.flush();

            int total = 0;
            int mark;
            do {
                // readInt is big-endian, like writeMark.
                mark = sockInStream.readInt();
                int fragLen = mark & ~LAST_FRAGMENT;
                if (total + fragLen > inBuff.length) {
                    // a reply longer than the buffer gets a larger one
                    byte[] buff = new byte[total + fragLen];
                    // Fragments already read are kept by copying them into the new buffer.
                    System.arraycopy(inBuff, 0, buff, 0, total);
                    inBuff = buff;
                    inByteStream = new ResizableByteArrayInputStream(inBuff);
                    inStream = new LeInputStream(inByteStream);
                }
                sockInStream.readFully(inBuff, total, fragLen);
                total += fragLen;
            } while ((mark & LAST_FRAGMENT) == 0);
            // The stream is limited to the reply just read, not the whole buffer.
            inByteStream.reset();
            inByteStream.setLength(total);
            return analyseReply(total);
        } catch (IOException e) {
            // the stream is out of step now: the next call opens a new socket
            close();
            throw e;
        }
    }

    private static void writeMark(byte[] b, int mark) {
        b[0] = (byte) (mark >>> 24);
        b[1] = (byte) (mark >>> 16);
        b[2] = (byte) (mark >>> 8);
        b[3] = (byte) mark;
    }

    public void close() throws IOException {
        super.close();
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
