/*
 * Decodes a module number followed by two port values: one int and two unsigned shorts, read in
 * that fixed order and exposed through three getters.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This call is related to the ResGetModNbCall with useful information.
 */
public class ResGetModNbReply extends RpcReply {

    private int moduleNb;
    private int port;
    private int tcpPort;

    public ResGetModNbReply(LeInputStream is) throws IOException {
        super(is);
    }
    
    public int getModuleNb() {
        return moduleNb;
    }
    
    public int getPort() {
        return port;
    }
    
    public int getTcpPort() {
        return tcpPort;
    }

    protected void readReply(LeInputStream is) throws IOException {
        moduleNb = is.readLeInt();
        // The unsigned short is kept in an int so that it keeps its unsigned value and never comes
        // out negative.
        port = is.readLeUnsignedShort();
        tcpPort = is.readLeUnsignedShort();
    }
}
