/*
 * Builds the request that detaches a handler by id: writeTo sends the id and then one zero word,
 * and handlerId is 0 if it was never set.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgDetachHandlerCall extends RpcCall {

    private int handlerId;

    public DbgDetachHandlerCall() {
        super(102);
    }

    public int getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(int handlerId) {
        this.handlerId = handlerId;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        stream.writeLeInt(handlerId);
        stream.writeLeInt(0); // DownloadParam
    }

}
