package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the SLC module (safety controller), one a
 * card, named "SLC" and the card number. Its program runs or is stopped ({@link #RUNNING},
 * {@link #STOPPED}), it has two configured (and linked) modules, users with their rights, two
 * modes and a log book to which starting and stopping the program and the user changes add an
 * entry each.
 */
public class SlcService extends Service {

    static final int BADNAME = M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_SLC;
    static final int DUPUSER = M1ErrorConstants.M_E_DUPUSER | M1ErrorConstants.M_ES_SLC;
    static final int BADINDEX = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_SLC;
    public static final int STOPPED = 0, RUNNING = 1;
    static final int MAXLOG = 64;
    /** configured modules: slot, type (SDI208, SDO204) */
    static final int[][] MODULES = { { 1, 69 }, { 2, 70 } };
    static final String[] MODES = { "Normal", "Setup" };

    int status = STOPPED;
    long started = System.currentTimeMillis();
    int activeMode = 1;
    /** user name to rights */
    final Map<String, Integer> users = new LinkedHashMap<String, Integer>();
    /** log book: time, message id, text */
    final List<Object[]> logbook = new ArrayList<Object[]>();
    int logged = 0;

    SlcService(Controller ctrl, String name) {
        super(ctrl, name, "SLC");
        users.put("Admin", Integer.valueOf(0xffffffff));
    }

    private void log(int id, String text) {
        if (logbook.size() == MAXLOG) {
            logbook.remove(0);
        }
        logbook.add(new Object[] { Calendar.getInstance(), Integer.valueOf(id), text });
        logged++;
    }

    /** return code, return value and (for a success) the attribute short and three params */
    private static void head(LeOutputStream out, int ret, int attribute, int... params) throws IOException {
        out.writeLeInt(ret);
        out.writeLeShort((short) (ret == 0 ? 0 : 1));
        if (ret == 0) {
            out.writeLeShort((short) attribute);
            for (int p : params) {
                out.writeLeInt(p);
            }
        }
    }

    private String uniqueId() {
        return ctrl.serial + "-" + name;
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 106: // status
            out.writeLeInt(0);
            out.writeLeInt(status);
            out.write(new byte[3 * 4]);
            return true;
        case 116: // unique id
            out.writeLeInt(0);
            out.writeLeShort((short) 0);
            out.writeString(uniqueId(), 18);
            out.write(new byte[3 * 4]);
            return true;
        case 118: // configured modules
            head(out, 0, MODULES.length, 0, 0, 0);
            for (int[] m : MODULES) {
                out.writeLeInt(m[0]);
                out.writeLeInt(m[1]);
            }
            return true;
        case 120: // linked modules
            head(out, 0, MODULES.length, 0, 0, 0);
            for (int[] m : MODULES) {
                out.writeString(uniqueId() + "." + m[0], 18);
                out.writeLeShort((short) m[0]);
                out.writeLeInt(m[0]); // sequence
            }
            return true;
        case 128: { // task run times since the program started, one cycle a millisecond
            int n = status == RUNNING ? (int) (System.currentTimeMillis() - started) : 0;
            head(out, 0, 2, 0, 0, 0);
            for (String t : new String[] { "Cycle", "Comm" }) {
                out.writeLeInt(n == 0 ? 0 : 80); // min, microseconds
                out.writeLeInt(n == 0 ? 0 : 120); // max
                out.writeLeInt(n);
                out.writeLeInt(n * 100); // total
                out.writeString(t, 8);
            }
            return true;
        }
        case 138: // user list
            head(out, 0, users.size(), 0, 0, 0);
            for (Map.Entry<String, Integer> u : users.entrySet()) {
                out.writeString(u.getKey(), 32);
                out.writeLeInt(u.getValue().intValue());
            }
            return true;
        case 140: { // create user
            String user = in.readString(32);
            int rights = in.readLeInt();
            boolean dup = users.containsKey(user);
            if (!dup) {
                users.put(user, Integer.valueOf(rights));
                log(3, "user +" + user);
            }
            head(out, dup ? DUPUSER : 0, 0, 0, 0, 0);
            return true;
        }
        case 142: { // remove user
            String user = in.readString(32);
            boolean known = users.remove(user) != null;
            if (known) {
                log(4, "user -" + user);
            }
            head(out, known ? 0 : BADNAME, 0, 0, 0, 0);
            return true;
        }
        case 144: // start program
        case 146: // stop program
            if (status != (proc == 144 ? RUNNING : STOPPED)) {
                status = proc == 144 ? RUNNING : STOPPED;
                started = System.currentTimeMillis();
                log(proc == 144 ? 1 : 2, proc == 144 ? "program started" : "program stopped");
            }
            head(out, 0, 0, 0, 0, 0);
            return true;
        case 160: // log book size
            head(out, 0, 0, logbook.size(), MAXLOG, 0, 0);
            return true;
        case 162: { // log book entry, 0 the oldest
            in.readLeInt(); // processor
            int index = in.readLeInt();
            boolean ok = index >= 0 && index < logbook.size();
            head(out, ok ? 0 : BADINDEX, 0);
            if (ok) {
                Object[] e = logbook.get(index);
                Calendar c = (Calendar) e[0];
                out.writeLeInt(logged - logbook.size() + index); // message index
                out.writeLeShort((short) c.get(Calendar.YEAR));
                out.writeByte(c.get(Calendar.MONTH) + 1);
                out.writeByte(c.get(Calendar.DAY_OF_MONTH));
                out.writeByte(c.get(Calendar.DAY_OF_WEEK) - 1);
                out.writeByte(c.get(Calendar.HOUR_OF_DAY));
                out.writeByte(c.get(Calendar.MINUTE));
                out.writeByte(c.get(Calendar.SECOND));
                out.write(new byte[3 * 4]);
                out.writeLeInt(((Integer) e[1]).intValue());
                out.writeLeShort((short) 1); // TYPE_INFO
                out.writeLeShort((short) 1); // text
                out.writeString((String) e[2], 20);
            }
            return true;
        }
        case 170: // modes
            head(out, 0, MODES.length, activeMode, 0, 0, 0);
            for (int i = 0; i < MODES.length; i++) {
                out.writeLeInt(1 << i);
                out.writeString(MODES[i], 32);
            }
            return true;
        }
        return super.call(proc, in, out);
    }
}
