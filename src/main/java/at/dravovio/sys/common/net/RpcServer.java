/*
 * Passes its port to ServerConnection and adds nothing else.
 */
package at.dravovio.sys.common.net;

class RpcServer extends ServerConnection { 

    public RpcServer(int port) {
        super(port);    
    }

}
