package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.module.MioModule;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the MIO module. One card for each name in the
 * INFO card list (card numbers from 1, all in station 0 on its one backplane, slot = card number),
 * each with its channels and their values, modes, selections and error words, its default mode,
 * the data its commands stored by object id and its last operation; the driver id of a card is
 * 100 + its number. A digital channel is SVI_F_UINT1; an analog one (AIO288) SVI_F_SINT16, +-10 V:
 * a value beyond -32768..32767 keeps the limit and sets MIO_E_VOLTAGETOHI or TOLO in its error
 * word. A digital card's channels are of categories DI and DO, an analog card's AI and AO; every
 * channel is flagged RW and FRMWARE, and ERROR while it has an error word (a card, while one of its
 * channels has). A command stores the data of its IN parameters and answers as many bytes of the
 * object as its OUT parameters ask for. Reset clears values, modes, selections, errors, the card
 * mode and the objects. An update of the software is done at once (or fails for a missing file);
 * getProgress reports it. The statistic counts the reads and writes refused, the values beyond the
 * limits, the values changed and the error bits set.
 */
public class MioService extends Service {

    static final int CARDNB = M1ErrorConstants.M_E_CARDNB | M1ErrorConstants.M_ES_MIO;
    static final int DRVID = M1ErrorConstants.M_E_DRVID | M1ErrorConstants.M_ES_MIO;
    static final int BADCHAN = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_MIO;
    static final int NOFILE = M1ErrorConstants.M_E_NOFILE | M1ErrorConstants.M_ES_MIO;

    /** error bits (MioModule.MIO_E_*), states of an operation (MioModule.PROGRESS_*) */
    static final int VOLTAGETOHI = 0x1000, VOLTAGETOLO = 0x2000, DONE = 2, FAILED = 4;
    /** command parameter flags (MioDoCommandConstants.MIO_P_*) */
    static final int P_IN = 0x40000000, P_OUT = 0x20000000, P_LENMSK = 0xffff;

    /** one I/O card */
    public static class Card {
        public final String name;
        public final int type;
        public final int[] values;
        /** per channel: its mode, its selection, its error word (MIO_E_*) */
        final int[] modes, selections, errors;
        /** the card's default mode */
        int mode;
        /** the data of the commands by object id */
        final Map<Integer, byte[]> objects = new HashMap<Integer, byte[]>();
        /** the last operation: state, done and total size */
        int[] progress = new int[3];

        public Card(String name, int type, int channels) {
            this.name = name;
            this.type = type;
            this.values = new int[channels];
            this.modes = new int[channels];
            this.selections = new int[channels];
            this.errors = new int[channels];
        }

        void reset() {
            for (int[] a : new int[][] { values, modes, selections, errors }) {
                Arrays.fill(a, 0);
            }
            mode = 0;
            objects.clear();
        }

        /** the card's channel categories (MIO_CATEG_*) */
        int category() {
            return type == 9 ? MioModule.MIO_CATEG_AI | MioModule.MIO_CATEG_AO
                    : MioModule.MIO_CATEG_DI | MioModule.MIO_CATEG_DO;
        }

        /** the flags (MIO_FLG_*) of a channel, or of the card for channel 0 */
        int flags(int ch) {
            int f = MioModule.MIO_FLG_RW | MioModule.MIO_FLG_FRMWARE;
            for (int i = ch == 0 ? 1 : ch; i <= (ch == 0 ? values.length : ch); i++) {
                f |= errors[i - 1] != 0 ? MioModule.MIO_FLG_ERROR : 0;
            }
            return f;
        }
    }

    public final List<Card> cards = new ArrayList<Card>();
    /** the statistic's counters */
    private int readFails, writeFails, plausibilityFails, events, newErrors;

    MioService(Controller ctrl, List<String> cardNames) {
        super(ctrl, "MIO", "MIO");
        for (String n : cardNames) {
            cards.add(new Card(n, n.startsWith("AIO") ? 9 : 53, 16)); // MIO_T_AIO288, MIO_T_DIO232
        }
    }

    private Card card(int nb) {
        return nb >= 1 && nb <= cards.size() ? cards.get(nb - 1) : null;
    }

    /** 0, or why a card and channel are refused */
    private static int check(Card c, int ch) {
        return c == null ? CARDNB : ch >= 1 && ch <= c.values.length ? 0 : BADCHAN;
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 100: { // driver id
            int nb = in.readLeInt();
            out.writeLeInt(card(nb) == null ? CARDNB : 0);
            out.writeLeInt(100 + nb);
            return true;
        }
        case 102: // get value
        case 114: // error word of a channel, 0 when fine
        case 120: // channel mode
        case 128: { // channel selection
            Card c = card(in.readLeInt());
            int ch = in.readLeInt();
            int ret = check(c, ch);
            readFails += proc == 102 && ret != 0 ? 1 : 0;
            out.writeLeInt(ret);
            out.writeLeInt(ret == 0 ? field(c, proc)[ch - 1] : 0);
            return true;
        }
        case 104: // set value
        case 118: // set channel mode
        case 126: { // set channel selection
            Card c = card(in.readLeInt());
            int ch = in.readLeInt();
            int v = in.readLeInt();
            int ret = check(c, ch);
            if (ret == 0 && proc == 104) {
                set(c, ch, v);
            } else if (ret == 0) {
                field(c, proc)[ch - 1] = v;
            }
            writeFails += proc == 104 && ret != 0 ? 1 : 0;
            out.writeLeInt(ret);
            return true;
        }
        case 106: { // all values, by driver id
            Card c = card(in.readLeInt() - 100);
            readFails += c == null ? 1 : 0;
            out.writeLeInt(c == null ? DRVID : 0);
            if (c != null) {
                for (int v : c.values) {
                    out.writeLeInt(v);
                }
            }
            return true;
        }
        case 108: { // set all values: as many as follow the card number
            Card c = card(in.readLeInt());
            for (int i = 0; c != null && i < c.values.length && in.available() >= 4; i++) {
                set(c, i + 1, in.readLeInt());
            }
            writeFails += c == null ? 1 : 0;
            out.writeLeInt(c == null ? CARDNB : 0);
            return true;
        }
        case 122: { // set the card's default mode
            Card c = card(in.readLeInt());
            int mode = in.readLeInt();
            if (c != null) {
                c.mode = mode;
            }
            out.writeLeInt(c == null ? CARDNB : 0);
            return true;
        }
        case 124: { // the card's default mode
            Card c = card(in.readLeInt());
            out.writeLeInt(c == null ? CARDNB : 0);
            out.writeLeInt(c == null ? 0 : c.mode);
            return true;
        }
        case 134: { // reset a card
            Card c = card(in.readLeInt());
            if (c != null) {
                c.reset();
            }
            out.writeLeInt(c == null ? CARDNB : 0);
            return true;
        }
        case 136: { // extended card info
            int nb = in.readLeInt();
            Card c = card(nb);
            out.writeLeInt(c == null ? CARDNB : 0);
            if (c != null) {
                writeInts(out, nb, 0, nb, 0, 0, c.mode, 0, c.type, 0, c.category(), c.flags(0), c.values.length,
                        0x0100, 0x0100, 0);
                ResService.writeTM(out, Calendar.getInstance());
                out.writeString("P" + nb, 12);
                out.writeString(c.name, 24);
                out.writeString(c.name + " I/O card", 200);
                out.writeString(c.name.toLowerCase(), 16);
                writeInts(out, 1500, 300, 0, 0, 0);
                out.write(new byte[4]); // redundant read, write verify, bus check, alive check
                out.writeLeShort((short) 0); // assembly code
                out.write(new byte[2]);
                writeInts(out, 0, 0x01020000, 0); // settings, firmware version, padding
            }
            return true;
        }
        case 138: { // update the software from a file: done at once, or failed for a missing file
            Card c = card(in.readLeInt());
            in.readLeInt(); // flags
            File f = FtpFace.file(ctrl, in.readString(84));
            int ret = c == null ? CARDNB : f.isFile() ? 0 : NOFILE;
            if (c != null) {
                c.progress = new int[] { ret == 0 ? DONE : FAILED, (int) f.length(), (int) f.length() };
            }
            out.writeLeInt(ret);
            return true;
        }
        case 140: { // command: the IN parameters' data is stored as the object, the OUT ones answer its bytes
            Card c = card(in.readLeInt());
            in.readLeInt(); // operation
            Integer obj = Integer.valueOf(in.readLeInt());
            int inLen = 0, outLen = 0;
            for (int n = in.readLeInt(); n > 0; n--) {
                int p = in.readLeInt();
                inLen += (p & P_IN) != 0 ? p & P_LENMSK : 0;
                outLen += (p & P_OUT) != 0 ? p & P_LENMSK : 0;
            }
            byte[] data = new byte[in.available()];
            in.readFully(data);
            int ret = c == null ? CARDNB : data.length == inLen ? 0 : BADCHAN;
            out.writeLeInt(ret);
            if (ret == 0) {
                if (inLen > 0) {
                    c.objects.put(obj, data);
                }
                byte[] stored = c.objects.containsKey(obj) ? c.objects.get(obj) : new byte[0];
                out.writeLeInt(stored.length); // return value: the object's size
                out.write(Arrays.copyOf(stored, outLen));
            }
            return true;
        }
        case 142: // channel names first..last
        case 148: // extended channel info first..last
        case 150: // channel types first..last
        case 152: { // extended channel info, version 2, first..last
            Card c = card(in.readLeInt());
            int first = in.readLeInt();
            int last = Math.min(in.readLeInt(), c == null ? 0 : c.values.length);
            out.writeLeInt(c == null ? CARDNB : 0);
            out.writeLeInt(Math.max(0, last - first + 1));
            for (int ch = first; ch <= last; ch++) {
                writeChannel(out, proc, c, ch);
            }
            return true;
        }
        case 144: // station list: station 0 holds the cards
            out.writeLeInt(0);
            out.writeLeInt(1);
            for (int i = 0; i < 6; i++) {
                out.writeLeShort((short) 0);
            }
            out.write(new byte[16]);
            out.writeLeInt(1); // backplanes
            return true;
        case 146: { // backplane info: station 0 has one, its slots 0..n hold the cards
            int station = in.readLeInt();
            int slot = in.readLeInt();
            boolean ok = station == 0 && slot >= 0 && slot <= cards.size();
            out.writeLeInt(ok ? 0 : BADCHAN);
            if (ok) {
                writeInts(out, 0, 0, 0x0100, 0); // type, variant, version, attribute
                ResService.writeTM(out, Calendar.getInstance());
                out.writeString("B" + station, 12);
                out.writeString("BP" + cards.size(), 24);
                out.writeString("backplane of station " + station + ", " + cards.size() + " slots", 200);
                out.write(new byte[48]);
            }
            return true;
        }
        case 154: // statistic, of every card
            in.readLeInt(); // type
            out.writeLeInt(0);
            writeInts(out, 0, 0, 0, 0, 0, 0, 0, writeFails, plausibilityFails, readFails, events, 0, newErrors, 0);
            out.write(new byte[6 * 4]);
            return true;
        case 156: { // progress of the card's last operation
            Card c = card(in.readLeInt());
            out.writeLeInt(c == null ? CARDNB : 0);
            if (c != null) {
                writeInts(out, c.progress[0], c.progress[1], c.progress[2], 0, 0);
            }
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    /** the per channel state of a procedure: values, errors, modes or selections */
    private static int[] field(Card c, int proc) {
        return proc <= 104 ? c.values : proc == 114 ? c.errors : proc <= 120 ? c.modes : c.selections;
    }

    /** Writes a channel's value, counting a change; an analog value beyond its range keeps the limit. */
    private void set(Card c, int ch, int v) {
        if (c.type == 9 && v != (short) v) {
            int bit = v > 0 ? VOLTAGETOHI : VOLTAGETOLO;
            plausibilityFails++;
            newErrors += (c.errors[ch - 1] & bit) == 0 ? 1 : 0;
            c.errors[ch - 1] |= bit;
            v = v > 0 ? Short.MAX_VALUE : Short.MIN_VALUE;
        }
        events += c.values[ch - 1] != v ? 1 : 0;
        c.values[ch - 1] = v;
    }

    /**
     * One channel of a list: its name (142), info (148), type (150) or info version 2 (152). A
     * digital channel is SVI_F_UINT1 in one byte, an analog one SVI_F_SINT16 in two, +-10 V.
     */
    private static void writeChannel(LeOutputStream out, int proc, Card c, int ch) throws IOException {
        boolean analog = c.type == 9;
        int format = analog ? 5 : 1, length = analog ? 2 : 1;
        if (proc == 142) {
            out.writeLeInt(ch);
            out.writeString(c.name + ".ch" + ch, 64);
            return;
        }
        if (proc == 150) {
            writeInts(out, ch, format, length, 0);
            return;
        }
        writeInts(out, ch, 1, 0, 0, c.category(), c.flags(ch), 0);
        if (proc == 148) {
            writeInts(out, c.values[ch - 1], 0, 0);
            return;
        }
        out.writeLeLong(c.values[ch - 1]); // the value bytes
        out.writeLeShort((short) length);
        out.writeLeShort((short) format);
        out.writeLeFloat(analog ? 10f / Short.MAX_VALUE : 1); // scale, offset, min, max
        out.writeLeFloat(0);
        out.writeLeFloat(analog ? -10 : 0);
        out.writeLeFloat(analog ? 10 : 1);
        out.write(new byte[10]);
        out.writeByte(analog ? 4 : 0); // display mode: real or raw
        out.writeByte(analog ? 15 : 0); // SI unit: volt
        out.writeString(analog ? "V" : "", 12);
    }
}
