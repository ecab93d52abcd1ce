/*
 * Decodes an event-list reply into EhdEntry objects. Five header words come first, and only the
 * open-event and entry counts are kept from them. Each entry is then read field by field, with its
 * info bytes capped at 80. Its option and raw state words are combined into an EhdEntryState, and
 * the entry is appended to the Vector returned by getEntries.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.module.EhdEntryOption;
import at.dravovio.sys.common.module.EhdEntryState;
import at.dravovio.sys.common.net.LeInputStream;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.Vector;

public class EhdGetEventListReply extends RpcReply {

    /** Category */
    private static final Category logger = Category.getInstance(EhdGetEventListReply.class);

    /** Anzahl der Entries */
    private long nbOfEntries;
    /** Anzahl der offenen Events */
    private long nbOfOpenEvents;
    /** Vector aller EHD-Entries */
    private Vector entries;

    /**
     * Konstruktor
     * @param in Inputstream
     * @exception IOException
     */
    public EhdGetEventListReply ( LeInputStream in)
            throws java.io.IOException {

        super(in);
    }

    /**
     * Liefert Anzahl der Enries
     * @return Anzahl der Enries
     */
    public long getNbOfEntries ()
    {
        return nbOfEntries;
    }

    /**
     * Liefert Anzahl der offenen Events
     * @return Anzahl der offenen Events
     */
    public long getNbOfOpenEvents ()
    {
        return nbOfOpenEvents;
    }

    /**
     * Liefert Vector aller EHD-Entries
     * @return Vector aller EHD-Entries
     */
    public Vector getEntries ()
    {
        return entries;
    }

    /**
     * Liest die Reply-Daten
     * @param in Inputstream
     * @exception IOException
     */
    protected void readReply ( LeInputStream in)
            throws IOException {

        // The Vector is created before any reads, so getEntries returns an empty Vector rather
        // than null when the entry count is 0.
        entries = new Vector();
        in.readLeUnsignedInt(); //EHDGetEventListReply.errorType;
        in.readLeUnsignedInt(); //EHDGetEventListReply.errorId;
        in.readLeUnsignedInt(); //EHDGetEventListReply.nbOfFiredEvents;
        nbOfOpenEvents = in.readLeUnsignedInt(); //EHDGetEventListReply.nbOfOpenEvents;
        nbOfEntries = in.readLeUnsignedInt(); //EHDGetEventListReply.nbOfEntries;

        // These locals are overwritten on every pass. The info buffer is allocated once with 80
        // bytes, the most an entry may carry.
        String name = null;
        long firstOccurance = 0;
        long lastOccurance = 0;
        long occcuranceCnt = 0;
        long opt = 0;
        long state = 0;
        long infoLen = 0;
        byte[] info = new byte[80];
        int len = 0;
        // Runs once per entry counted in the header; that count is an unsigned word held in a
        // long.
        for (int i=0; i<nbOfEntries; i++) {
            name = in.readString(12); //EHDGetEventListReply.ehdEntry.Name
            firstOccurance = in.readLeUnsignedInt(); //EHDGetEventListReply.ehdEntry.FirstOccurance
            lastOccurance = in.readLeUnsignedInt(); //EHDGetEventListReply.ehdEntry.LastOccurance
            occcuranceCnt = in.readLeUnsignedInt(); //EHDGetEventListReply.ehdEntry.OccurrenceFreq
            opt = in.readLeUnsignedInt(); //EHDGetEventListReply.ehdEntry.Option
            state = in.readLeUnsignedInt(); //EHDGetEventListReply.ehdEntry.State
            infoLen = in.readLeUnsignedInt(); //EHDGetEventListReply.ehdEntry.LenInfo
            len = (int)infoLen;


            // A LenInfo above 80, for example 120, is logged as a warning, and only 80 bytes are
            // read into the buffer.
            if (len > 80)
            {
                String msg = "EhdGetEventListReply.EhdGetEventListReply: Invalid dataLen '" + len + "' in ehdEntry!";
                logger.warn(msg);
                len = 80;
            }
            in.read(info, 0, len); //EHDGetEventListReply.ehdEntry.Info

            EhdEntry ehdEntry = null;
            EhdEntryOption option = new EhdEntryOption(opt);
            EhdEntryState entryState;
            // With the go option set, state 2 means DEACTIV, 3 means DELETED and anything else
            // ACTIV. Without it only 3 is special (DELETED), so state 2 becomes REPORTED.
            if (option.isGo()) {
                if (state == 2L) {
                    entryState = EhdEntryState.DEACTIV;
                }
                else if (state == 3L) {
                    entryState = EhdEntryState.DELETED;
                }
                else {
                    entryState = EhdEntryState.ACTIV;
                }
            }
            else {
                if (state == 3L) {
                    entryState = EhdEntryState.DELETED;
                }
                else {
                    entryState = EhdEntryState.REPORTED;
                }
            }

            ehdEntry = new EhdEntry(name, firstOccurance, lastOccurance, occcuranceCnt,
                                    option, entryState, infoLen, info);
            // Entries are added in stream order.
            entries.addElement(ehdEntry);
        }
    }
}
