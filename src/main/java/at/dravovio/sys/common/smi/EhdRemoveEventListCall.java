package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call unregisters an OPEN-list that was previously registered with {@link EhdAddEventListCall}.
 * <p>
 * <code>
 * ULONG  ulErrorType;         Type of message number
 * ULONG  ulUserId;            Identifier for call-back reply
 * ULONG  ulReserve0;          Values specific for the subclass
 * ULONG  ulReserve1;          Values specific for the subclass
 * </code>
 *
 */
public class EhdRemoveEventListCall extends RpcCall {

    //ULONG ulErrorType;          Type of status
    long errorType = 0;
    // ULONG ulUserId;            Identifier for call-back reply
    long userId = 0;

    /**
     * Creating an instance. Fields will be filled from parameters.
     */
    public EhdRemoveEventListCall(long errorType, long userId) {
        // 124 is the call number of the event-list removal request.
        super(124);
        //
        this.errorType = errorType;
        // This should match the user id used when the list was registered. Only the low 32 bits
        // are written.
        this.userId = userId;
    } //EhdRemoveEventListCall

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
     */
    public void writeTo(LeOutputStream out) throws IOException {
        //ULONG  ulErrorType;          Type of status
        out.writeLeInt((int)this.errorType);
        // ULONG ulUserId;             Identifier for call-back reply
        out.writeLeInt((int)this.userId);
        // ULONG ulReserve0;           Values specific for the subclass
        out.writeLeInt(0);
        // ULONG ulReserve1;           Values specific for the subclass
        out.writeLeInt(0);
    } //writeTo

} //EhdRemoveEventListCall
