/*
 * Sends a list-info request made of a single word: the error type, narrowed from long to its low
 * 32 bits.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class EhdGetListInfoCall extends RpcCall {

    /** Fehlerumgebung */
    private long errorType = 0;

    /**
     * Konstruktor mit Umgebungsvariablen
     * @param errorType Fehlerumgebung
     */
    public EhdGetListInfoCall(long errorType)
    {
        // Hands the fixed value 104 to the RpcCall constructor.
        super(104);
        this.errorType = errorType;
    }

    public void writeTo(LeOutputStream out)
        throws java.io.IOException
    {
        out.writeLeInt((int)errorType); //EHDGetListInfoCall.errorType
    }
}
