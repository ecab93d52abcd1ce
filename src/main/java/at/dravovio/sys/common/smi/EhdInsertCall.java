package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * This call inserts an event into the error handler.
 * <p>
 * <code>
 * ULONG  ulErrorType;          Type of status
 * CHAR   szAppName[Definitions.EHD_APPLICATIONNAME];    Name of notification list
 * ULONG  ulSubNb;              Subnumber of error with same error code
 * ULONG  ulErrorCode;          Error code
 * ULONG  ulCurrentTime;        OS time of message generation
 * ULONG  ulOption;             Bitmask for this error message {@link Definitions.Eventmask}
 * ULONG  ulOneSlot;            Value = PROC_NUMBER (high byte), CARD_NUMBER (low byte) in remote call
 * ULONG  ulOneStation;         Value = NET_NUMBER (high byte), STATION_NUMBER (low byte) in remote call
 * ULONG  ulReserve0;           Reserved
 * ULONG  ulReserve1;           Reserved
 * ULONG  ulDataLen;            Valid data length in abData
 * BYTE   abData[Definitions.ERROR_DATA_LEN]; Valuables for the error message
 * </code>
 *
 */
public class EhdInsertCall extends RpcCall {

    //ULONG ulErrorType;          Type of status
    long errorType = 0;
    //CHAR szAppName[..];         Name of error handler list
    String appName = null;
    //ULONG  ulSubNb;             Subnumber of error with same error code
    long subNb = 0;
    //ULONG ulErrorCode;          Error code
    long errorCode = 0;
    // ULONG ulCurrentTime;       LocalEhdEntry time
    long timeStamp = 0;
    // ULONG ulOption;            Bitmask for this event message
    long options = 0;
    // ULONG ulOneSlot;           Value = PROC_NUMBER (high byte), CARD_NUMBER (low byte) in remote call
    // ULONG ulOneStation;        Value = NET_NUMBER (high byte), STATION_NUMBER (low byte) in remote call
    // ULONG ulReserve0;          Reserved for extensions
    // ULONG ulReserve1;          Reserved for extensions
    // ULONG ulDataLen;           Valid data length in abData
    long dataLen = 0;
    // BYTE  abData[..];          Valuables for the error message
    byte[] data;

    /**
     * Creating an instance. Fields will be filled from parameters.
     */
    public EhdInsertCall(
        long errorType,
        String appName,
        long subNb,
        long errorCode,
        long timeStamp,
        long options,
        long dataLen,
        byte[] data) {
        // 108 is the call number of the insert request.
        super(108);
        //
        this.errorType = errorType;
        // These values are written as-is by writeTo, where longs are cast to int for the ULONG
        // fields.
        this.appName = appName;
        this.subNb = subNb;
        this.errorCode = errorCode;
        this.timeStamp = timeStamp;
        this.options = options;
        this.dataLen = dataLen;
        this.data = data;
    } //EhdInsertCall

    /**
     * Creating an instance, filling all fields.
     */
    public EhdInsertCall(
        long errorType,
        EhdEntry entry) {
        // Copies everything from the entry except the slot and station values, which writeTo
        // always sends as 0.
        super(108);
        this.errorType = errorType;
        this.appName = entry.getAppName();
        this.subNb = entry.getSubNb();
        this.errorCode = entry.getErrorCode();
        this.timeStamp = entry.getTimeStamp();
        this.options = entry.getOption().getOption();
        this.dataLen = entry.getDataLen();
        // writeTo always writes 80 bytes from this array, so it must be at least 80 bytes long.
        this.data = entry.getData();
    } // EhdInsertCall

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
     */
    public void writeTo(LeOutputStream out) throws IOException {
        //ULONG ulErrorType;          Type of status
        out.writeLeInt((int)this.errorType);
        //CHAR szAppName[...];  Name of error handler list
        out.writeString(this.appName, 12);
        //ULONG  ulSubNb;             Subnumber of error with same error code
        out.writeLeInt((int)this.subNb);
        //ULONG ulErrorCode;          Error code
        out.writeLeInt((int)this.errorCode);
        // ULONG ulCurrentTime;       LocalEhdEntry time
        out.writeLeInt((int)this.timeStamp);
        // ULONG ulOption;            Bitmask for this event message
        out.writeLeInt((int)this.options);
        // ULONG ulOneSlot;           Value = PROC_NUMBER (high byte), CARD_NUMBER (low byte) in remote call
        out.writeLeInt(0);
        // ULONG ulOneStation;        Value = NET_NUMBER (high byte), STATION_NUMBER (low byte) in remote call
        out.writeLeInt(0);
        // ULONG ulReserve0;          Reserved for extensions
        out.writeLeInt(0);
        // ULONG ulReserve1;          Reserved for extensions
        out.writeLeInt(0);
        // ULONG ulDataLen;           Valid data length in abData
        out.writeLeInt((int)this.dataLen);
        // BYTE  abData[..];          Valuables for the error message
        out.write(this.data, 0, 80);
    } //writeTo

} //EhdInsertCall
