package at.dravovio.sys.common.net;

import java.io.IOException;

/**
 * This exception is thrown, if a rpc error occurs
 * 
 */
public class RpcException extends IOException {
    /**
     * Creates a new RpcException
     */
    public RpcException() {
        // Subclass of IOException, so callers can handle RPC failures with ordinary I/O error
        // paths.
        super();
    }

    /**
     * Creates a new RpcException
     * 
     * @param msg error message
     */
    public RpcException(String msg) {
        super(msg);
    }


}
