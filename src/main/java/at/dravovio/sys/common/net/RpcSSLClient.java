/*
 * Connects the RPC client over SSL, either straight to the target or through an HTTP proxy tunnel.
 * init installs an HttpsProxy aimed at the client's address, and its createSocket picks the tunnel
 * or the direct path by isProxyUsed. The tunnel path opens a plain socket to the proxy and stores
 * the socket, its streams and a parser on the owning client. It then sends a CONNECT header, reads
 * the proxy's status with that parser, and wraps the plain socket in an SSL socket class loaded by
 * name. The parser must exist before the reply is read, and the reply must be read before the
 * socket is wrapped.
 */
package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.util.JRuntime;
import org.apache.log4j.Category;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

class RpcSSLClient extends RpcSoapClient {
    private final static Category logger = Category.getInstance(RpcSSLClient.class);

    /**
     * The trailing blank line ("\r\n\r\n") ends the HTTP header block, so the proxy can answer
     * without waiting for more input.
     */
    private static final String HEADER_REST = "Connection: open\r\nUser-Agent: MSys/2.0 (VxWorks)\r\nProxy-Connection: Keep-alive\r\nPragma: no-cache\r\n\r\n";
    private static final String HEADER_HOST = "Host: ";
    private static final String HEADER_HTTP = " HTTP/1.1\r\n";
    private static final String HEADER_CONNECT = "CONNECT ";

    RpcSSLClient(M1RemoteController controller) {
        super(controller);
    }

    RpcSSLClient(InetAddress destIP, String destPortName, int destPortNo, int authLen, byte[] authentication) {
        super(destIP, destPortName, destPortNo, authLen, authentication);
    }

    protected void init() {
        // The proxy target is always port 443 on the client's address; the port values given to
        // the constructors are not used here.
        proxy = new HttpsProxy(this, address, 443);
    }

    /**
     * Keeps a reference to the client whose SSL connection setup failed.
     */
    static class SSLRpcConnectionException extends RpcException {
        private final RpcSSLClient sslClient;

        public SSLRpcConnectionException(RpcSSLClient sslClient, String msg) {
            super(msg);
            this.sslClient = sslClient;
        }

    }

    private static class HttpsProxy extends WebProxy {
        private final RpcSSLClient sslClient;

        HttpsProxy(RpcSSLClient sslClient, InetAddress destIP, int destPortNo) {
            super(destIP, destPortNo);
            this.sslClient = sslClient;
        }

        /**
         * Uses the tunnel when a proxy is configured and a direct SSL socket otherwise; the
         * elapsed time is measured only for the debug log.
         */
        Socket createSocket(int connectTimeout) throws IOException {
            long t1 = System.currentTimeMillis();

            Socket socket = null;
            if (isProxyUsed()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("RpcSSLClient: using proxy " + Util.getIpAsString(getProxyHostAddress()) + ":" + getProxyPort());
                }
                socket = createTunneledSocket(connectTimeout);

            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("RpcSSLClient: using NO proxy ");
                }
                socket = createDirectSocket(connectTimeout);
            }
            if (logger.isDebugEnabled()) {
                long msec = System.currentTimeMillis() - t1;
                logger.debug("RpcSSLClient.createSocket: " + msec + " ms");
            }
            return socket;
        }

        Socket createDirectSocket(int connectTimeout) throws IOException {
            return Util.createSSLSocket(getRemoteHostAddress(), getRemoteHostPort(), connectTimeout);
        }

        Socket createTunneledSocket(int connectTimeout) throws IOException {
            // On newer runtimes the socket is built with Proxy.NO_PROXY, so that JVM-wide proxy
            // settings don't reroute this connection, which already goes to the proxy itself.
            if (JRuntime.isJava15()) {
                try {
                    // java.net.Proxy is looked up by reflection to run on older runtimes too
                    Class proxyClass = Class.forName("java.net.Proxy"); 
                    Object noProxy = proxyClass.getField("NO_PROXY").get(proxyClass);
                    Constructor ctor = Socket.class.getConstructor(new Class[] { proxyClass });
                    Object[] args = new Object[] { noProxy };
                    sslClient.socket = (Socket) ctor.newInstance(args);
                    sslClient.socket.connect(new InetSocketAddress(getProxyHostAddress(), getProxyPort()), connectTimeout);
                    // The read timeout is set to the connect timeout, so the wait for the proxy's
                    // answer to CONNECT is bounded by the same limit.
                    sslClient.socket.setSoTimeout(connectTimeout);            
                } catch (Exception ex) {
                    logger.error("RpcSoapClient: Socket not created: ", ex);                    
                }
            } else {
                sslClient.socket = new M1Socket(getProxyHostAddress(), getProxyPort(), connectTimeout);
                sslClient.socket.setSoTimeout(connectTimeout);
            }

            // The streams and parser are stored on the owning client because parseProxyResponse
            // and the later RPC exchange read through them.
            sslClient.sockOutStream = new BufferedOutputStream(sslClient.socket.getOutputStream());
            sslClient.sockInStream = sslClient.socket.getInputStream();

            sslClient.setParser(new InputStreamParser(sslClient.sockInStream));

            // The header is flushed at once, since the proxy answers only after the whole request
            // has arrived.
            String proxyConnectHeader = buildProxyConnectHeader();
            sslClient.sockOutStream.write(proxyConnectHeader.getBytes(), 0, proxyConnectHeader.length());
            if (logger.isDebugEnabled()) {
                logger.debug(proxyConnectHeader);
            }
            sslClient.sockOutStream.flush();

            // The proxy's reply has to be read off the socket before the SSL wrapper takes the
            // socket over, so its bytes never reach the SSL layer.
            sslClient.parser.resetDebug();
            parseProxyResponse();
            sslClient.parser.clearStreamBuffer();

            try {
                Class sSLSocket = Class.forName("ice.ssl.SSLSocket");
                Class cParams[] = { Socket.class, String.class };
                Constructor constructor = sSLSocket.getConstructor(cParams);
                // The SSL socket is layered on the already tunneled plain socket and gets the
                // remote host as a dotted address string.
                Object[] initArgs = { sslClient.socket, Util.getIpAsString(getRemoteHostAddress())};

                return (Socket) constructor.newInstance(initArgs);
            } catch (Exception e) {
                // Any failure to load, look up or build the SSL socket class is rethrown as an
                // SSLRpcConnectionException carrying the cause's message.
                throw new SSLRpcConnectionException(sslClient, e.getMessage());
            }

        }

        String getURLProtocolIdentifier() {
            return "https";
        }

        /**
         * Each later source is tried only when the earlier call returns false: the generic proxy
         * keys, then the https.* keys, then the applet settings. A SecurityException from any step
         * ends the lookup without being passed on.
         */
        protected void readProxySettings() {
            try {
                boolean done = readApplication("proxySet", "proxyHost", "proxyPort");
                if (!done) {
                    done = readApplication("https.proxySet", "https.proxyHost", "https.proxyPort");
                }
                if (!done) {
                    readApplet();
                }
            } catch (SecurityException ex) {
            }
        }

        protected String buildProxyConnectHeader() throws IOException {
            StringBuffer urlBuf = new StringBuffer();
            urlBuf.append(HEADER_CONNECT);
            urlBuf.append(Util.getIpAsString(getRemoteHostAddress()));
            urlBuf.append(":");
            urlBuf.append(getRemoteHostPort());
            urlBuf.append(HEADER_HTTP);
            urlBuf.append(HEADER_HOST);
            urlBuf.append(InetAddress.getLocalHost().getHostAddress());
            urlBuf.append("\r\n");
            urlBuf.append(HEADER_REST);

            StringBuffer buf = new StringBuffer();
            buf.append(urlBuf.toString());

            return buf.toString();
        }

        private void parseProxyResponse() throws IOException, SoapRpcException {
            sslClient.parser.resetDebug();

            // If the status-line prefix is not found in the reply, the proxy is treated as not
            // answering, and a SoapRpcConnectionException is thrown.
            if (!sslClient.parser.find("http/1.")) {
                String msg = "RpcSSLClient.sendCall: " + Messages.getString("RpcSSLClient.noResponse");
                logger.info(msg);

                throw new RpcSoapClient.SoapRpcConnectionException(sslClient, msg);
            }

            // After the prefix, the parser yields the numeric status code and then the rest of the
            // line as the reason text. A reply of 407, for example, fails the check below, and the
            // thrown message carries "407" and that text.
            int httpsCode = sslClient.parser.readNextInteger();
            logger.debug("RpcSSLClient.parseProxyResponse httpsCode: " + httpsCode);

            String httpsMsg = sslClient.parser.readLine();
            logger.debug("RpcSSLClient.parseProxyResponse httpsMsg: " + httpsMsg);

            // only status 200 means the tunnel is established
            if (httpsCode < 200 || httpsCode > 200) {
                String msg =
                    "RpcSSLClient.sendCall: "
                        + Messages.getString("RpcSSLClient.response")
                        + ": "
                        + httpsCode
                        + " "
                        + httpsMsg;
                logger.error(msg);
                throw new SSLRpcConnectionException(sslClient, msg);
            }
        }

    }
}
