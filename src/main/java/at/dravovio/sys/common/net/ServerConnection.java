package at.dravovio.sys.common.net;

/**
 * Base of the server side of a connection; keeps the port it serves on.
 */
public class ServerConnection {

    /**
     * Set only by the constructor.
     */
    private int port;

    /**
     * Creates a new ServerConnection
     * 
     * @param port port to serve on
     */
    public ServerConnection(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

}
