package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the controller stand-in (not the device): the MIO module. One card for each name in the
 * INFO card list (card numbers from 1, all in station 0, slot = card number), each with its
 * channels and their values; the driver id of a card is 100 + its number.
 */
public class MioService extends Service {

    static final int CARDNB = M1ErrorConstants.M_E_CARDNB | M1ErrorConstants.M_ES_MIO;
    static final int DRVID = M1ErrorConstants.M_E_DRVID | M1ErrorConstants.M_ES_MIO;
    static final int BADCHAN = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_MIO;

    /** one I/O card */
    public static class Card {
        public final String name;
        public final int type;
        public final int[] values;

        public Card(String name, int type, int channels) {
            this.name = name;
            this.type = type;
            this.values = new int[channels];
        }
    }

    public final List<Card> cards = new ArrayList<Card>();

    MioService(Controller ctrl, List<String> cardNames) {
        super(ctrl, "MIO", "MIO");
        for (String n : cardNames) {
            cards.add(new Card(n, n.startsWith("AIO") ? 9 : 53, 16)); // MIO_T_AIO288, MIO_T_DIO232
        }
    }

    private Card card(int nb) {
        return nb >= 1 && nb <= cards.size() ? cards.get(nb - 1) : null;
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 100: { // driver id
            int nb = in.readLeInt();
            out.writeLeInt(card(nb) == null ? CARDNB : 0);
            out.writeLeInt(100 + nb);
            return true;
        }
        case 102: { // get value
            Card c = card(in.readLeInt());
            int ch = in.readLeInt();
            boolean ok = c != null && ch >= 1 && ch <= c.values.length;
            out.writeLeInt(c == null ? CARDNB : ok ? 0 : BADCHAN);
            out.writeLeInt(ok ? c.values[ch - 1] : 0);
            return true;
        }
        case 104: { // set value
            Card c = card(in.readLeInt());
            int ch = in.readLeInt();
            int v = in.readLeInt();
            boolean ok = c != null && ch >= 1 && ch <= c.values.length;
            if (ok) {
                c.values[ch - 1] = v;
            }
            out.writeLeInt(c == null ? CARDNB : ok ? 0 : BADCHAN);
            return true;
        }
        case 106: { // all values, by driver id
            Card c = card(in.readLeInt() - 100);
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
                c.values[i] = in.readLeInt();
            }
            out.writeLeInt(c == null ? CARDNB : 0);
            return true;
        }
        case 136: { // extended card info
            int nb = in.readLeInt();
            Card c = card(nb);
            out.writeLeInt(c == null ? CARDNB : 0);
            if (c != null) {
                writeInts(out, nb, 0, nb, 0, 0, 0, 0, c.type, 0, c.type == 9 ? 2 : 1, 0, c.values.length,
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
        case 142: { // channel names first..last
            Card c = card(in.readLeInt());
            int first = in.readLeInt();
            int last = Math.min(in.readLeInt(), c == null ? 0 : c.values.length);
            out.writeLeInt(c == null ? CARDNB : 0);
            out.writeLeInt(Math.max(0, last - first + 1));
            for (int ch = first; ch <= last; ch++) {
                out.writeLeInt(ch);
                out.writeString(c.name + ".ch" + ch, 64);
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
        case 148: { // extended channel info first..last
            Card c = card(in.readLeInt());
            int first = in.readLeInt();
            int last = Math.min(in.readLeInt(), c == null ? 0 : c.values.length);
            out.writeLeInt(c == null ? CARDNB : 0);
            out.writeLeInt(Math.max(0, last - first + 1));
            for (int ch = first; ch <= last; ch++) {
                writeInts(out, ch, 1, 0, 0, c.type == 9 ? 2 : 1, 0, 0, c.values[ch - 1], 0, 0);
            }
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    private static void writeInts(LeOutputStream out, int... values) throws IOException {
        for (int v : values) {
            out.writeLeInt(v);
        }
    }
}
