package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * This call returns general information about the error handler list.
 * <p>
 * <code>
 * USHORT usRetCode;                   Result of the request
 * CHAR   szAppName[APPLICATIONNAME];  Name of application
 * ULONG  ulMaxLength;                 Maximum of entries
 * ULONG  ulActLength;                 Actual number of entries
 * ULONG  ulNbOfOpenError;             Number of exceeded presets without reaction
 * </code>
 */
public class EhdGetListInfoReply extends RpcReply {

    /**
     * Set by readReply from a fixed 12-byte string in the reply; no initialiser, which would run
     * after the super constructor's readReply and reset it.
     */
    private String name;
    private long maxLength;
    private long actLength;
    private long nbOfOpenErrors;

    /**
     * The super constructor is handed the stream, and readReply fills the fields from it.
     */
    public EhdGetListInfoReply(LeInputStream in) throws IOException {
        super(in);
    }

    public String getName() {
        return name;
    }

    /**
     * ULONG values are read as unsigned, so they are held in long to keep values above 2^31
     * positive.
     */
    public long getMaxLength() {
        return maxLength;
    }

    public long getActLength() {
        return actLength;
    }

    public long getNbOfOpenErrors() {
        return nbOfOpenErrors;
    }

    /* (non-Javadoc)
     * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
     */
    protected void readReply(LeInputStream in) throws IOException {
        //USHORT usRetCode;                   Result of the request
        //CHAR   szAppName[APPLICATIONNAME];  Name of application
        name = in.readString(12);
        //ULONG  ulMaxLength;                 Maximum of entries
        this.maxLength = in.readLeUnsignedInt();
        //ULONG  ulActLength;                 Actual number of entries
        this.actLength = in.readLeUnsignedInt();
        //ULONG  ulNbOfOpenError;             Number of exceeded presets without reaction
        this.nbOfOpenErrors = in.readLeUnsignedInt();
    } //readReply
}
