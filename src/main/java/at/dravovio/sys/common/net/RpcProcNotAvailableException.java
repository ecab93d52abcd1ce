package at.dravovio.sys.common.net;

/**
 * This exception is thrown, if a remote procedure is not available
 * 
 */
public class RpcProcNotAvailableException extends RpcException {
    /**
     * Creates a new RpcProcNotAvailableException
     */
    public RpcProcNotAvailableException() {
        // Thrown when the reply status reports the requested procedure unavailable, logged only as
        // a warning.
        super();
    }

    /**
     * Creates a new RpcProcNotAvailableException
     * 
     * @param msg Error message
     */
    public RpcProcNotAvailableException(String msg) {
        super(msg);
    }

}
