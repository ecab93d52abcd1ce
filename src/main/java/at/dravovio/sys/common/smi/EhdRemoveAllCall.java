package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call removes all entries of the specified list.
 * <p>
 * <code>
 * ULONG  ulErrorType;              Type of the notification
 * CHAR   szAppName[APPLICATIONNAME];  Name of notification list
 * ULONG  ulReserve0;               Values specific for the subclass
 * ULONG  ulReserve1;               Values specific for the subclass
 * ULONG  ulReserve2;               Values specific for the subclass
 * ULONG  ulReserve3;               Values specific for the subclass
 * </code>
 *
 */
public class EhdRemoveAllCall extends RpcCall {

    //ULONG  ulErrorType;             Type of messages
    private long errorType;
    //CHAR   szAppName[ANPLICATIONNAME]; OPEN: Name of error handler list {@link Definitions#EHD_APPLICATIONNAME}
    private String appName;

    /**
     * The list is named by errorType and appName only, and all four reserved fields are sent as 0.
     */
    public EhdRemoveAllCall(
        long errorType,
        String appName) {
        // 112 is the call number of the remove-all request.
        super(112);
        this.errorType = errorType;
        this.appName = appName;
    } //EhdRemoveAllCall

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
     */
    public void writeTo(LeOutputStream out) throws IOException {
        //ULONG  ulErrorType;               Type of the message
        out.writeLeInt((int)this.errorType);
        //CHAR   szAppName[APPLICATIONNAME];   Name of message list
        out.writeString(this.appName, 12);
        //ULONG  ulReserve0;                Values specific for the subclass
        out.writeLeInt(0);
        //ULONG  ulReserve1;                Values specific for the subclass
        out.writeLeInt(0);
        //ULONG  ulReserve2;                Values specific for the subclass
        out.writeLeInt(0);
        //ULONG  ulReserve3;                Values specific for the subclass
        out.writeLeInt(0);
    } //writeTo
} //EhdRemoveAllCall
