package at.dravovio.sys.common.net;

/**
 * This exception is thrown, if a rpc reply carries another transaction id than the call
 * 
 */
public class RpcXidException extends RpcException {

    /**
     * Creates a new RpcXidException
     * 
     * @param msg error message
     */
    public RpcXidException(String msg) {
        // RpcUdpClient catches this to drop replies to earlier calls and keep waiting.
        super(msg);
    }

}
