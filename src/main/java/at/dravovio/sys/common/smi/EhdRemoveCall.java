package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call removes a specified event message from a list.
 * <p>
 * <code>
 * ULONG  ulErrorType;          Type of state message
 * CHAR   szAppName[APPLICATIONNAME]; Name of error handler list {@link Definitions#EHD_APPLICATIONNAME}
 * ULONG  ulSubNb;              Subnumber of error message
 * ULONG  ulErrorCode;          Error code
 * ULONG  ulReserve0;           Reserved
 * ULONG  ulReserve1;           Reserved
 * ULONG  ulReserve2;           Reserved
 * ULONG  ulReserve3;           Reserved
 * </code>
 *
 */
public class EhdRemoveCall extends RpcCall {

    /**
     * Together with appName, subNb and errorCode, these values identify the entry to remove.
     */
    long errorType = 0;
    String appName = null;
    long subNb = 0;
    long errorCode = 0;

    /**
     * Creating an instance. Fields will be filled from parameters.
     */
    public EhdRemoveCall(
        long errorType,
        String appName,
        long subNb,
        long errorCode) {
        // 110 is the call number of the remove request.
        super(110);
        //
        this.errorType = errorType;
        this.appName = appName;
        this.subNb = subNb;
        this.errorCode = errorCode;
    } //EhdRemoveCall

    /**
     * Creating an instance, filling all fields.
     */
    public EhdRemoveCall(
        long errorType,
        EhdEntry entry) {
        // Only the identifying fields are taken from the entry, and its option, state and data are
        // ignored.
        super(110);
        this.errorType = errorType;
        this.appName = entry.getAppName();
        this.subNb = entry.getSubNb();
        this.errorCode = entry.getErrorCode();
    } // EhdRemoveCall

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
     */
    public void writeTo(LeOutputStream out) throws IOException {
        //ULONG  ulErrorType;          Type of state message
        out.writeLeInt((int)this.errorType);
        //CHAR   szAppName[APPLICATIONNAME]; Name of error handler list {@link Definitions#EHD_APPLICATIONNAME}
        out.writeString(this.appName, 12);
        //ULONG  ulSubNb;              Subnumber of error message
        out.writeLeInt((int)this.subNb);
        //ULONG  ulErrorCode;          Error code
        out.writeLeInt((int)this.errorCode);
        //ULONG  ulReserve0;           Reserved
        out.writeLeInt(0);
        //ULONG  ulReserve1;           Reserved
        out.writeLeInt(0);
        //ULONG  ulReserve2;           Reserved
        out.writeLeInt(0);
        //ULONG  ulReserve3;           Reserved
        out.writeLeInt(0);
    } //writeTo

} //EhdRemoveCall
