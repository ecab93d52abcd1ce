package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.module.EhdEntryOption;
import at.dravovio.sys.common.module.EhdEntryState;
import at.dravovio.sys.common.net.LeInputStream;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.Vector;

/**
 * This call returns the parameters of the entries of an error handler list.
 * <p>
 * <code>
 * USHORT  usRetCode;                     Result of the request
 * ULONG   ulNbOfEntries;                 Number of status messages in list
 *
 * FOR (n = 0; n < ulNbOfEntries; n++)
 * {\n
 *    CHAR  szAppName[APPLICATIONNAME];  Name of error handler list {@link Definitions#EHD_APPLICATIONNAME}
 *
 *    ULONG ulErrorType;                 Type of the status message
 *    ULONG ulSubNb;                     Subnumber of error message
 *    ULONG ulErrorCode;                 Error code
 *    ULONG ulOption;                    Bitmask for this status message
 *                                       Bit 0: history entry (GO-Entry with time info)
 *                                       Bit 1: GO-Entry (no time info)
 *                                       Bit 29: negative ack.
 *                                       Bit 30: postive ack.
 *                                       Bit 31: time signal
 *    ULONG ulStatus;                    Status of the notification
 *    ULONG ulDataLen;                   Valid data length in abData
 *    BYTE  abData[ERROR_DATA_LEN];      Valuables for the error message. Length of
 *                                       this valuable lists depends on the add
 *                                       values, which were output together with an
 *                                       error message with EhdInsertCall. The value in ulDataLen, however is only filled up to ERROR_DATA_LEN bytes.
 * }\n
 * </code>
 */
public class EhdGetListReply extends RpcReply {

    /**
     * Used only to warn when an entry reports a data length larger than the 80-byte buffer.
     */
    private static final Category logger = Category.getInstance(EhdGetListReply.class);

    //ULONG ulNbOfEntries -- Number of status messages in list
    private long nbOfEntries;

    //Vector<EhdEntry> -- the entries
    private Vector entries;

    /**
     * The super constructor is handed the stream, and readReply fills the entry list from it.
     */
    public EhdGetListReply(LeInputStream in) throws IOException {
        super(in);
    } //EhdGetListReply

    public long getNbOfEntries() {
        return nbOfEntries;
    }

    /**
     * Holds EhdEntry objects in wire order; it is empty when the reply reports zero entries.
     */
    public Vector getEntries() {
        return entries;
    }

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
     */
    protected void readReply(LeInputStream in) throws IOException {
        //ULONG ulNbOfEntries;                 Number of status messages in list
        entries = new Vector();
        // The count is unsigned, and the loop compares an int counter against it.
        this.nbOfEntries = in.readLeUnsignedInt();
        EhdEntry eEntry = null;
        String  szAppName = null;
        long    ulErrorType = 0;
        long    ulSubNb = 0;
        long    ulErrorCode = 0;
        long    ulOption = 0;
        long    ulStatus = 0;
        long    ulDataLen = 0;
        // One buffer is reused for every entry, so each EhdEntry is handed the same array
        // instance.
        byte[]  abData = new byte[80];

        //loop now
        for (int n = 0; n < nbOfEntries; n++) {
            // - read data for one entry --------------------------------
            //CHAR szAppName[ANPLICATIONNAME];  Name of error handler list
            szAppName = in.readString(12);
            //ULONG ulErrorType;                 Type of the status message
            ulErrorType = in.readLeUnsignedInt();
            //ULONG ulSubNb;                     Subnumber of error message
            ulSubNb = in.readLeUnsignedInt();
            //ULONG ulErrorCode;                 Error code
            ulErrorCode = in.readLeUnsignedInt();
            //ULONG ulOption;                    Bitmask for this error message
            ulOption = in.readLeUnsignedInt();
            //ULONG ulStatus;                    Status of the notification
            ulStatus = in.readLeUnsignedInt();
            //ULONG ulDataLen;                   Valid data length in abData
            ulDataLen = in.readLeUnsignedInt();
            // number of bytes actually read, limited to the buffer size
            int readLen = (int)ulDataLen;
            // Clamps the read to the buffer size, so a larger length cannot overrun abData.
            // Example: a dataLen of 120 reads only 80 bytes.
            if (readLen > 80) {
                logger.warn("EhdGetListReply.EhdGetListReply: Invalid dataLen '"
                    + readLen + "' in ehdEntry!");
                // Only the read length is clamped; the unclamped ulDataLen is still passed on to
                // EhdEntry.
                readLen = 80;
            } //if
            //BYTE abData[ERROR_DATA_LEN];       Valuables for the error message. Length of
            //Read data
            in.read(abData, 0, readLen);

            // - now we have the raw data for the entry -----------------
            //and create the eEntry now out of it...
            eEntry = null;
            //EhdEntryOption
            EhdEntryOption eOption = new EhdEntryOption(ulOption);
            //EhdEntryState
            EhdEntryState eState;
            // Only GO entries carry an active/deactive state. A status of 2 means deactive, and
            // any other value means active. Non-GO entries are always REPORTED.
            if (eOption.isGo()) {
                //go-entry
                if (ulStatus == 2) {
                    //deactive
                    eState = EhdEntryState.DEACTIV;
                } else {
                    //activate
                    eState = EhdEntryState.ACTIV;
                }
            } else {
                //info-entry
                eState = EhdEntryState.REPORTED;
            }//if-else go
            //Finally create the Entry...
            eEntry = new EhdEntry(
                szAppName,
                ulSubNb,
                ulErrorCode,
                0, // this reply carries no time stamp
                eOption,
                eState,
                ulDataLen,
                abData);
            //add
            entries.addElement(eEntry);
        } //for
    } //readReply
} //EhdGetListReply
