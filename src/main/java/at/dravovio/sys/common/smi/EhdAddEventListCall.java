/*
 * Sends an add-event-list request with the error type and timeout given at construction, followed
 * by zero flags and environment words.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class EhdAddEventListCall extends RpcCall {

    /** Fehlerumgebung */
    long errorType = 0;
    /** Timeout */
    long timeout = 0;

    /**
     * Konstruktor mit Umgebungsvariablen
     * @param errorType Fehlerumgebung
     * @param timeout Timeout
     */
    public EhdAddEventListCall(long errorType, long timeout)
    {
        super(122);
        this.errorType = errorType;
        this.timeout = timeout;
    }
    public void writeTo(LeOutputStream out)
        throws java.io.IOException
    {
        // The long is narrowed to its low 32 bits, so 0xFFFFFFFFL goes out as -1 with the same bit
        // pattern.
        out.writeLeInt((int)errorType); //EHDAddEventListCall.errorType
        out.writeLeInt((int)timeout); //EHDAddEventListCall.timeout
        out.writeLeInt(0); //EHDAddEventListCall.flags
        out.writeLeInt(0);//EHDAddEventListCall.environment
    }
}
