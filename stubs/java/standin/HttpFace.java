package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Part of the controller stand-in (not the device): the controller's web faces on 127.0.0.1.
 * HTTP (QSOAP, port {@link Controller#qsoapPort}, default 80) and HTTPS (SSL, port 443) take an
 * RPC call as the body of a POST request and answer the RPC reply as the body of the response,
 * one request after another on a kept connection. HTTPS takes its key from the JDK's key store
 * settings ({@code javax.net.ssl.keyStore}). Beside them a small web proxy on a free port: CONNECT
 * opens a tunnel, other requests with an absolute URL are passed on; it only reaches loopback
 * hosts.
 */
public class HttpFace {

    public static final int HTTPS_PORT = 443;

    private final Controller ctrl;
    private final ServerSocket http;
    private final ServerSocket https;
    private final ServerSocket proxy;
    /** connections the proxy passed on to their host */
    public volatile int proxied;

    HttpFace(Controller ctrl) throws IOException {
        this.ctrl = ctrl;
        http = new ServerSocket(ctrl.qsoapPort, 50, ctrl.address);
        https = SSLServerSocketFactory.getDefault().createServerSocket(HTTPS_PORT, 50, ctrl.address);
        proxy = new ServerSocket(0, 50, ctrl.address);
        accept(http, false);
        accept(https, false);
        accept(proxy, true);
    }

    /** The port of the web proxy. */
    public int getProxyPort() {
        return proxy.getLocalPort();
    }

    void stop() throws IOException {
        http.close();
        https.close();
        proxy.close();
    }

    private void accept(final ServerSocket server, final boolean isProxy) {
        Controller.daemon(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket s = server.accept();
                        Controller.daemon(new Runnable() {
                            public void run() {
                                try {
                                    if (isProxy) {
                                        serveProxy(s);
                                    } else {
                                        serveRpc(s);
                                    }
                                } catch (IOException e) {
                                    // connection closed
                                } finally {
                                    close(s);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // socket closed: the face stops
                }
            }
        });
    }

    /** POST requests carrying RPC calls, answered one by one until the client closes. */
    private void serveRpc(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        String request;
        while ((request = readLine(in)) != null) {
            int len = -1;
            for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    len = Integer.parseInt(h.substring(15).trim());
                }
            }
            if (!request.startsWith("POST ") || len < 0) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                continue;
            }
            byte[] call = new byte[len];
            new DataInputStream(in).readFully(call);
            byte[] reply = ctrl.answering ? ctrl.dispatch(call, len) : null;
            if (reply == null) {
                return;
            }
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            msg.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + reply.length
                    + "\r\n\r\n").getBytes("ISO-8859-1"));
            msg.write(reply);
            out.write(msg.toByteArray());
            out.flush();
        }
    }

    /**
     * CONNECT host:port answers 200 and then passes bytes both ways; a request with an absolute
     * URL goes on to that host with the path alone. 403 for a host off loopback, 502 for a host
     * that does not answer.
     */
    private void serveProxy(final Socket s) throws IOException {
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        String request = readLine(in);
        if (request == null) {
            return;
        }
        String[] part = request.split(" ");
        boolean connect = part[0].equals("CONNECT");
        String hostPort = part[1];
        String path = "";
        if (!connect) {
            hostPort = hostPort.substring(hostPort.indexOf("//") + 2);
            int slash = hostPort.indexOf('/');
            if (slash >= 0) {
                path = hostPort.substring(slash);
                hostPort = hostPort.substring(0, slash);
            }
        }
        int colon = hostPort.lastIndexOf(':');
        InetAddress host = InetAddress.getByName(hostPort.substring(0, colon));
        int port = Integer.parseInt(hostPort.substring(colon + 1));
        StringBuilder headers = new StringBuilder();
        for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in)) {
            headers.append(h).append("\r\n");
        }
        if (!host.isLoopbackAddress()) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            return;
        }
        final Socket target = new Socket();
        try {
            try {
                target.connect(new InetSocketAddress(host, port), 2000);
            } catch (IOException e) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                return;
            }
            proxied++;
            if (connect) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
            } else {
                target.getOutputStream().write((part[0] + " " + (path.length() == 0 ? "/" : path) + " " + part[2]
                        + "\r\n" + headers + "\r\n").getBytes("ISO-8859-1"));
            }
            final InputStream fromTarget = target.getInputStream();
            final OutputStream toClient = out;
            Controller.daemon(new Runnable() {
                public void run() {
                    pipe(fromTarget, toClient);
                    close(s);
                }
            });
            pipe(in, target.getOutputStream());
        } finally {
            close(target);
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] buf = new byte[4096];
        try {
            for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        }
    }

    /** One line without its CR LF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c = in.read();
        if (c < 0) {
            return null;
        }
        while (c >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
            c = in.read();
        }
        return line.toString();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
        }
    }
}
