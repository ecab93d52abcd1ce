package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call informs the acknowledger that another event has arrived with the same subnumber and will now bypass the rebouncing monitoring.
 * <p>
 * <code>
 * ULONG  ulErrorType;            Type of the notification
 * CHAR   szAppName[APPLICATIONNAME];    Name of notification list {@link Definitions#EHD_APPLICATIONNAME}
 * ULONG  ulSubNb;                Subnumber of error message
 * ULONG  ulErrorCode;            Error code
 * ULONG  ulReserve0;             Reserved
 * ULONG  ulReserve1;             Reserved
 * ULONG  ulReserve2;             Reserved
 * ULONG  ulReserve3;             Reserved
 * </code>
 */
public class EhdSetStateGoCall extends RpcCall {

    //ULONG  ulErrorType;            Type of notification
    long errorType = 0;
    //CHAR   szAppName[..];    Name of notification list {@link Definitions#EHD_APPLICATIONNAME}
    String appName = null;
    //ULONG  ulSubNb;                Subnumber of error message
    long subNb = 0;
    //ULONG  ulErrorCode;            Error code
    long errorCode = 0;

    /**
     * Creating an instance. Fields will be filled from parameters.
     */
    public EhdSetStateGoCall(
        long errorType,
        String appName,
        long subNb,
        long errorCode) {
        // 114 is the call number of the set-state-GO request.
        super(114);
        //
        this.errorType = errorType;
        this.appName = appName;
        this.subNb = subNb;
        this.errorCode = errorCode;
    } //EhdSetStateGoCall

    /**
     * Creating an instance, filling all fields.
     */
    public EhdSetStateGoCall(
        long errorType,
        EhdEntry entry) {
        // Only the identifying fields are taken from the entry.
        super(114);
        this.errorType = errorType;
        this.appName = entry.getAppName();
        this.subNb = entry.getSubNb();
        this.errorCode = entry.getErrorCode();
    } //EhdSetStateGoCall

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
     */
    public void writeTo(LeOutputStream out) throws IOException {
        //ULONG  ulErrorType;            Type of notification
        out.writeLeInt((int)this.errorType);
        //CHAR   szAppName[..];    Name of notification list {@link Definitions#EHD_APPLICATIONNAME}
        out.writeString(this.appName, 12);
        //ULONG  ulSubNb;                Subnumber of error message
        out.writeLeInt((int)this.subNb);
        //ULONG  ulErrorCode;            Error code
        out.writeLeInt((int)this.errorCode);
        //ULONG  ulReserve0;             Reserved
        out.writeLeInt(0);
        //ULONG  ulReserve1;             Reserved
        out.writeLeInt(0);
        //ULONG  ulReserve2;             Reserved
        out.writeLeInt(0);
        //ULONG  ulReserve3;             Reserved
        out.writeLeInt(0);
    } //writeTo
} //EhdSetStateGoCall
