/*
 * Reads a count of interfaces and a reserved word. It then builds one EcatInterface per count from
 * the same stream, in order, into the Vector returned by getInterfaces.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class EcatGetInterfacesReply extends RpcReply {

    private long numberOfInterfaces ;
    private Vector ecatInterfaces ;

    public EcatGetInterfacesReply(LeInputStream in) throws IOException {
        super(in);
    }

    public long getNumberOfInterfaces() {
        return numberOfInterfaces;
    }

    public Vector getInterfaces() {
        return ecatInterfaces;
    }

    protected void readReply(LeInputStream in) throws IOException {
        // Read as unsigned into a long, so the count is never negative. A count of 0 leaves an
        // empty Vector.
        numberOfInterfaces = in.readLeUnsignedInt() ;
        in.readLeUnsignedInt() ; // Reserved
        ecatInterfaces = new Vector();
        for (int i = 0; i < numberOfInterfaces; i++) {
            EcatInterface ecatInterface = new EcatInterface(in);
            ecatInterfaces.add(ecatInterface);
        }
    }

}
