package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Returns the user id assigned by the event registration.
 */
public class EhdAddEventListReply extends RpcReply {

    /** UserID */
    private long userId;

    /**
     * Konstruktor
     * @param in Inputstream
     * @exception IOException
     */
    public EhdAddEventListReply ( LeInputStream in)
            throws java.io.IOException {

        super(in);
    }

    /**
     * Liefert die UserID
     * @return UserID
     */
    public long getUserId ()
    {
        return userId;
    }

    /**
     * Liest die Reply-Daten
     * @param in Inputstream
     * @exception IOException
     */
    protected void readReply ( LeInputStream in)
            throws IOException {

        // Unsigned 32-bit value kept in long so it never turns negative.
        userId = in.readLeUnsignedInt(); //data_in.userID()
    }
}
