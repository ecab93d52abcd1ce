package ice.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Stands in for the outside SSL library's socket class {@code ice.ssl.SSLSocket} (a library on no
 * package registry), which the library loads by name for its SSL connections. A plain socket that
 * hands the work to the JDK's JSSE: the default SSL socket factory, so the peer is trusted through
 * the JDK's trust store settings ({@code javax.net.ssl.trustStore}).
 */
public class SSLSocket extends Socket {

    private final javax.net.ssl.SSLSocket ssl;

    /** Connects to address:port within timeout milliseconds and shakes hands. */
    public SSLSocket(InetAddress address, int port, int timeout) throws IOException {
        Socket plain = new Socket();
        try {
            plain.connect(new InetSocketAddress(address, port), timeout);
            plain.setSoTimeout(timeout);
            ssl = layer(plain, address.getHostAddress());
        } catch (IOException e) {
            plain.close();
            throw e;
        }
    }

    /** Shakes hands over an open socket, e.g. a proxy tunnel, with the named host. */
    public SSLSocket(Socket socket, String host) throws IOException {
        ssl = layer(socket, host);
    }

    private static javax.net.ssl.SSLSocket layer(Socket socket, String host) throws IOException {
        SSLSocketFactory f = (SSLSocketFactory) SSLSocketFactory.getDefault();
        javax.net.ssl.SSLSocket s = (javax.net.ssl.SSLSocket) f.createSocket(socket, host, socket.getPort(), true);
        s.startHandshake();
        return s;
    }

    public InputStream getInputStream() throws IOException {
        return ssl.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return ssl.getOutputStream();
    }

    public void setSoTimeout(int timeout) throws SocketException {
        ssl.setSoTimeout(timeout);
    }

    public int getSoTimeout() throws SocketException {
        return ssl.getSoTimeout();
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        ssl.setTcpNoDelay(on);
    }

    public boolean getTcpNoDelay() throws SocketException {
        return ssl.getTcpNoDelay();
    }

    public InetAddress getInetAddress() {
        return ssl.getInetAddress();
    }

    public int getPort() {
        return ssl.getPort();
    }

    public InetAddress getLocalAddress() {
        return ssl.getLocalAddress();
    }

    public int getLocalPort() {
        return ssl.getLocalPort();
    }

    public SocketAddress getRemoteSocketAddress() {
        return ssl.getRemoteSocketAddress();
    }

    public SocketAddress getLocalSocketAddress() {
        return ssl.getLocalSocketAddress();
    }

    public boolean isConnected() {
        return ssl.isConnected();
    }

    public boolean isClosed() {
        return ssl.isClosed();
    }

    public synchronized void close() throws IOException {
        ssl.close();
        super.close();
    }

    public String toString() {
        return ssl.toString();
    }
}
