package at.dravovio.sys.common.net;

/**
 * Thrown for RPC calls whose authentication fails; adds no state beyond RpcException.
 */
public class AuthenticationException extends RpcException {

    /**
     * Constructor for AuthenticationException
     * 
     */
    public AuthenticationException ()
    {
        super ();
    }

    /**
     * Constructor for AuthenticationException
     * 
     * @param msg
     */
    public AuthenticationException (String msg)
    {
        super (msg);
    }

}
