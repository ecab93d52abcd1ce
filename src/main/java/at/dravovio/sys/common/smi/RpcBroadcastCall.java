/*
 * Builds a broadcast request with an IP filter, a filter type, a reply type and a mode.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class RpcBroadcastCall extends RpcCall {

    int iPFilter;
    int filterType;
    int replyType;
    int mode = 0;
    /**
     * Twelve zero bytes, which writeTo sends unchanged as the request's last field.
     */
    byte[] reserved = new byte[12];

    public RpcBroadcastCall(int iPFilter, int filterType, int replyType, int mode) {
        super(320);
        this.iPFilter = iPFilter;
        this.filterType = filterType;
        this.replyType = replyType;
        this.mode = mode;
    }

    /**
     * The body is four ints followed by the 12 reserved bytes, 28 bytes in all.
     */
    public void writeTo(LeOutputStream is) throws IOException {
        is.writeLeInt(iPFilter);

        is.writeLeInt(filterType);

        is.writeLeInt(replyType);
        is.writeLeInt(mode);
        is.write(reserved);

    }
}
