/*
 * Builds the request for the next debug event: the filter must be 0, and writeTo sends it followed
 * by three zero words.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgGetNextEventCall extends RpcCall {

    private int filter;

    public DbgGetNextEventCall() {
        super(142);
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        // Refusing nonzero values keeps filter at 0, which is also what an instance sends if this
        // setter is never called.
        if (filter != 0) {
            throw new IllegalArgumentException("Filter must be 0 for now");
        }
        this.filter = filter;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        stream.writeLeInt(filter);
        stream.writeLeInt(0); // HandlerId (unused)
        stream.writeLeInt(0); // DownloadParam
        stream.writeLeInt(0); // ActualLength
    }

}
