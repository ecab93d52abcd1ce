/*
 * Builds the request for callback information, keyed by an exception type and a service list index
 * value. Both are sent as given, with no range check, followed by two zero words.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgGetCallbackInfoCall extends RpcCall {

    private int exceptionType;
    private int serviceListIndexes;

    public DbgGetCallbackInfoCall() {
        super(140);
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public int getServiceListIndexes() {
        return serviceListIndexes;
    }

    public void setServiceListIndexes(int serviceListIndexes) {
        this.serviceListIndexes = serviceListIndexes;
    }

    @Override
    public void writeTo(LeOutputStream stream) throws IOException {
        // The two caller values go before the zero words, and any value never set is sent as 0.
        stream.writeLeInt(exceptionType);
        stream.writeLeInt(serviceListIndexes);
        stream.writeLeInt(0); // HandlerId
        stream.writeLeInt(0); // DownloadParam
    }

}
