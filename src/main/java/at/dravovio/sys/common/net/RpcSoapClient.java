/*
 * Carries RPC calls over HTTP. On first use, sendCall opens one socket through HttpProxy: to the
 * proxy when one is configured, otherwise straight to the controller on the QSOAP port. Each call
 * writes a POST header followed by the call buffer, reads the status code and Content-Length
 * through InputStreamParser, then reads exactly that many body bytes into the inherited reply
 * buffer for analyseReply. The socket, its streams and the parser are made together and stay until
 * close, or until an IOException closes them so the next call reconnects.
 */
package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import org.apache.log4j.Category;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * RPC client over HTTP (QSOAP): each call is the body of a POST request to the controller,
 * directly or through the proxy that the system properties name; the reply is the body of the
 * response. The connection is kept across calls.
 */
class RpcSoapClient extends RpcClient {
    private final static Category logger = Category.getInstance(RpcSoapClient.class);

    protected WebProxy proxy;
    /**
     * Null before the first call and after close; sendCall opens it when null.
     */
    protected Socket socket;
    protected OutputStream sockOutStream;
    protected InputStream sockInStream;
    /**
     * Replaced together with the socket, so it reads the stream of the current connection.
     */
    protected InputStreamParser parser;

    /**
     * Only the controller constructor can change it, from PARAM_QSOAP_PORT.
     */
    private int qsoapPort = WebProxy.DEFAULT_REMOTEHOST_PORT;
    /**
     * Written verbatim followed by CRLF as one extra header line of each request.
     */
    private String customHeader = null;

    RpcSoapClient(M1RemoteController controller) {
        super(controller.getAddress(), controller.getPath(), controller.getTimeout(), controller.getAuthentLen(),
            controller.getAuthentication());
        Object port = controller.getParameter(M1RemoteController.PARAM_QSOAP_PORT);
        if (port != null) {
            // The parameter's string form is parsed, so a non-numeric value makes this constructor
            // throw NumberFormatException.
            qsoapPort = Integer.parseInt(port.toString());
        }
        Object header = controller.getParameter(M1RemoteController.PARAM_CUSTOM_QSOAP_HEADER);
        if (header != null) {
            customHeader = header.toString();
        }
        // init runs after the parameters are read so the proxy gets the configured port.
        init();
    }

    RpcSoapClient(InetAddress destIP, String destPortName, int destPortNo, int authLen, byte[] authentication) {
        super(destIP, destPortName, destPortNo, authLen, authentication);
        // Here qsoapPort stays at its default and no custom header is sent; the proxy is built
        // from address and qsoapPort, not from destPortNo.
        init();
    }

    protected void init() {
        proxy = new HttpProxy(address, qsoapPort);
    }

    void setParser(InputStreamParser parser) {
        this.parser = parser;
    }

    /**
     * Posts the call and reads the RPC reply from the response body.
     */
    public synchronized LeInputStream sendCall(int timeout) throws IOException {
        try {
            if (socket == null) {
                socket = proxy.createSocket(timeout);
                sockOutStream = new BufferedOutputStream(socket.getOutputStream());
                sockInStream = socket.getInputStream();
                setParser(new InputStreamParser(sockInStream));
            }
            // Set on every call because each call may pass a different timeout.
            socket.setSoTimeout(timeout);
            // The first len bytes of the call buffer form the body, and the same count goes into
            // Content-Length.
            int len = getCallBufferLength();
            StringBuffer header = new StringBuffer();
            header.append("POST ").append(proxy.getRemoteHostUrl()).append("/").append(path).append(" HTTP/1.1\r\n");
            // The Host header names the controller's IP and port even when the socket goes to a
            // proxy.
            header.append("Host: ").append(Util.getIpAsString(address)).append(":").append(proxy.getRemoteHostPort()).append("\r\n");
            header.append("Content-Type: application/octet-stream\r\n");
            header.append("Content-Length: ").append(len).append("\r\n");
            if (customHeader != null) {
                header.append(customHeader).append("\r\n");
            }
            header.append("\r\n");
            // ISO-8859-1 gives one byte per header character; the raw body follows, and flush
            // sends both together.
            sockOutStream.write(header.toString().getBytes("ISO-8859-1"));
            sockOutStream.write(outStream.outBuff.getBuff(), 0, len);
            sockOutStream.flush();

            parser.resetDebug();
            if (!parser.find("http/1.")) {
                String msg = "RpcSoapClient.sendCall: " + Messages.getString("RpcSSLClient.noResponse");
                logger.info(msg);
                throw new SoapRpcConnectionException(this, msg);
            }
            int httpCode = parser.readNextInteger();
            // Any status other than 200, e.g. 404, is logged with the rest of the status line and
            // thrown.
            if (httpCode != 200) {
                String msg = "RpcSoapClient.sendCall: " + Messages.getString("RpcSSLClient.response") + ": " + httpCode
                    + " " + parser.readLine();
                logger.error(msg);
                throw new SoapRpcException(msg);
            }
            if (!parser.find("content-length:")) {
                throw new SoapRpcException("RpcSoapClient.sendCall: " + Messages.getString("RpcClient.eofError"));
            }
            // The body length comes only from Content-Length; a response without it is rejected
            // above.
            int replyLen = parser.readNextInteger();
            // "\n\r" is found only in the empty line that ends the header; the parser drops the
            // byte after it, the last "\n", so the body starts at the stream's next byte
            parser.find("\n\r");
            if (replyLen > inBuff.length) {
                // A body larger than the buffer, e.g. 5000 bytes against a smaller buffer, gets a
                // 5000-byte array, and both streams are rebuilt because they wrap the old array.
                inBuff = new byte[replyLen];
                inByteStream = new ResizableByteArrayInputStream(inBuff);
                inStream = new LeInputStream(inByteStream);
            }
            // Blocks until all replyLen bytes arrive; an early end of stream throws and closes the
            // connection.
            new DataInputStream(sockInStream).readFully(inBuff, 0, replyLen);
            inByteStream.reset();
            // The stream is rewound and limited to replyLen so analyseReply sees only this reply,
            // not bytes left from a longer earlier one.
            inByteStream.setLength(replyLen);
            return analyseReply(replyLen);
        } catch (IOException e) {
            // After a failure the position in the HTTP stream is unknown, so the socket is dropped
            // and the next call opens a new one.
            close();
            throw e;
        }
    }

    public void close() throws IOException {
        super.close();
        if (socket != null) {
            socket.close();
            // Cleared so the next sendCall opens a fresh socket and parser.
            socket = null;
        }
    }

    /**
     * Thrown when the HTTP response is no valid carrier of a RPC reply.
     */
    static class SoapRpcException extends RpcException {
        public SoapRpcException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown when no HTTP response arrives.
     */
    static class SoapRpcConnectionException extends SoapRpcException {
        private final RpcSoapClient soapClient;

        public SoapRpcConnectionException(RpcSoapClient soapClient, String msg) {
            super(msg);
            this.soapClient = soapClient;
        }
    }

    private static class HttpProxy extends WebProxy {

        HttpProxy(InetAddress destIP, int destPortNo) {
            super(destIP, destPortNo);
        }

        Socket createSocket(int connectTimeout) throws IOException {
            // Only the connection target changes with a proxy; the request line and Host header
            // stay the same.
            if (isProxyUsed()) {
                return new M1Socket(getProxyHostAddress(), getProxyPort(), connectTimeout);
            }
            return new M1Socket(getRemoteHostAddress(), getRemoteHostPort(), connectTimeout);
        }

        String getURLProtocolIdentifier() {
            return "http";
        }

        /**
         * Generic proxy properties take precedence, then http-specific ones, then the applet
         * settings.
         */
        protected void readProxySettings() {
            try {
                // Each read reports whether it found settings, so later sources are consulted only
                // when earlier ones found none; a SecurityException ends the search and keeps
                // whatever was read before it.
                boolean done = readApplication("proxySet", "proxyHost", "proxyPort");
                if (!done) {
                    done = readApplication("http.proxySet", "http.proxyHost", "http.proxyPort");
                }
                if (!done) {
                    readApplet();
                }
            } catch (SecurityException ex) {
            }
        }
    }
}
