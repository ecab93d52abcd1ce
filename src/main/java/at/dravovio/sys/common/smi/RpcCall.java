/*
 * Is the base of every request: it holds the procedure number and leaves the body encoding to each
 * subclass's writeTo.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public abstract class RpcCall {

    private int procNumber;

    public RpcCall(int procNumber) {
        this.procNumber = procNumber;
    }

    public int getProcNumber() {
        return procNumber;
    }

    public abstract void writeTo(LeOutputStream lout) throws IOException;

}
