/*
 * Reads the number of slaves found by a bus scan as an unsigned word into a long, then skips three
 * reserved words.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class EcatScanBusReply extends RpcReply {

    private long numberOfSlaves ;

    public EcatScanBusReply(LeInputStream in) throws IOException {
        super(in);
    }

    public long getNumberOfSlaves() {
        return numberOfSlaves;
    }

    protected void readReply(LeInputStream in) throws IOException {
        numberOfSlaves = in.readLeUnsignedInt();
        // Reading all three reserved words leaves the stream positioned after this reply.
        for (int i = 0; i < 3; i++)
            in.readLeUnsignedInt() ; // Reserved
    }

}
