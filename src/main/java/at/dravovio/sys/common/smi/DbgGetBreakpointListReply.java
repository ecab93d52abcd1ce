/*
 * Parses the breakpoint list reply: the first of three header words gives a count, then that many
 * BreakpointInfo records are read one after another and stored as an array.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DbgGetBreakpointListReply extends RpcReply {

    private int numberOfBreakpoints;
    private BreakpointInfo[] breakpoints;

    public DbgGetBreakpointListReply(LeInputStream stream) throws IOException {
        super(stream);
    }

    public BreakpointInfo[] getBreakpoints() {
        return breakpoints;
    }

    @Override
    protected void readReply(LeInputStream stream) throws IOException {
        // NumberOfBreakpoints
        numberOfBreakpoints = stream.readLeInt();
        // HandlerId
        @SuppressWarnings("unused")
        int handlerId = stream.readLeInt();
        // ActualLength
        @SuppressWarnings("unused")
        int actualLength = stream.readLeInt();
        // The count is checked only after the two header words that follow it are consumed. A
        // count of zero gives an empty array, and a negative count aborts with IOException.
        if (numberOfBreakpoints < 0) {
            throw new IOException("Invalid number of breakpoints: " + numberOfBreakpoints);
        }
        List<BreakpointInfo> list = new ArrayList<BreakpointInfo>();
        for (int i = 0; i < numberOfBreakpoints; i++) {
            BreakpointInfo info = new BreakpointInfo();
            // Each record reads its own fields from the shared stream, so the records must be read
            // strictly in sequence.
            info.readFrom(stream);
            list.add(info);
        }
        breakpoints = list.toArray(new BreakpointInfo[list.size()]);
    }

}
