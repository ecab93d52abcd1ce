package at.dravovio.sys.common.net;

/**
 * This exception is thrown, if a rpc error occurs
 * 
 */
public class RpcProcException extends RpcException {
    /**
     * Creates a new RpcProcException
     */
    public RpcProcException() {
        // Thrown when the reply has an accept status that no more specific exception covers.
        super();
    }

    /**
     * Creates a new RpcProcException
     * 
     * @param msg message
     */
    public RpcProcException(String msg) {
        super(msg);
    }

}
