/*
 * Sends a get-event-list request carrying the error type and user id from the constructor, with
 * maxEntries and environment fixed at zero.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class EhdGetEventListCall extends RpcCall {

    /** Fehlerumgebung */
    long errorType = 0;
    /** User id */
    long userId = 0;

    /**
     * Konstruktor mit Umgebungsvariablen
     * @param errorType Fehlerumgebung
     * @param userId UserID
     */
    public EhdGetEventListCall(long errorType, long userId)
    {
        super(126);
        this.errorType = errorType;
        this.userId = userId;
    }
    public void writeTo(LeOutputStream out)
        throws java.io.IOException
    {
        out.writeLeInt((int)errorType); //EHDGetEventListCall.errorType
        // Narrowing keeps the low 32 bits, so an unsigned 32-bit id held in the long is sent with
        // its original bit pattern.
        out.writeLeInt((int)userId); //EHDGetEventListCall.userId
        out.writeLeInt(0); //EHDGetEventListCall.maxEntries
        out.writeLeInt(0);//EHDGetEventListCall.environment
    }
}
