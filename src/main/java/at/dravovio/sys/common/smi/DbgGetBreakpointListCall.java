/*
 * Builds the request for the breakpoint list: its only settable value is a filter that must be 0,
 * and writeTo follows the filter with three zero words.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgGetBreakpointListCall extends RpcCall {

    private int filter;

    public DbgGetBreakpointListCall() {
        super(120);
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        // Nonzero filters are refused here, so filter stays 0 whether or not this setter is
        // called.
        if (filter != 0) {
            throw new IllegalArgumentException("Filter must be 0 for now");
        }
        this.filter = filter;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        stream.writeLeInt(filter);
        stream.writeLeInt(0); // HandlerId (unused)
        stream.writeLeInt(0); // NumberOfBrkPnts (zero inputs)
        stream.writeLeInt(0); // DownloadParam
    }

}
