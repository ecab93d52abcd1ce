package standin;

import at.dravovio.sys.common.module.SlcModule;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.smi.SlcUser;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the controller stand-in (not the device): the SLC module (safety controller), one a
 * card, named "SLC" and the card number. Its program runs or is stopped ({@link #RUNNING},
 * {@link #STOPPED}); a program download loads a program file from the stand-in's folder
 * ({@link FtpFace#file}; text lines {@code name = value}, blank and {@code ;} lines skipped,
 * {@code Variant} and {@code Version} give its variant and version, any other line is an error at
 * its number) and erasing leaves none, which start then refuses. It has two configured modules,
 * linked as far as they are assigned (bit 0 slot 1), users with their rights, password level and
 * active flag, a password per level (login takes {@link SlcUser#generatePasswordHash} of a
 * password at least the user's level as its PIN) and the logged-in user, two modes, the bytes sent
 * per processor and command (receive returns them), a console whose commands queue their echo as
 * the messages it sends back (53 characters each), a binary that download and upload move from and
 * to a file, the error code of each processor (that of the last call to it, 0 after a success) and
 * a log book to which starting and stopping the program and the user changes add an entry each.
 */
public class SlcService extends Service {

    static final int BADNAME = M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_SLC;
    static final int DUPUSER = M1ErrorConstants.M_E_DUPUSER | M1ErrorConstants.M_ES_SLC;
    static final int BADINDEX = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_SLC;
    static final int NOFILE = M1ErrorConstants.M_E_NOFILE | M1ErrorConstants.M_ES_SLC;
    static final int BADLINE = M1ErrorConstants.M_E_BADELEM | M1ErrorConstants.M_ES_SLC;
    static final int EMPTY = M1ErrorConstants.M_E_EMPTY | M1ErrorConstants.M_ES_SLC;
    static final int NOENTRY = M1ErrorConstants.M_E_NOENTRY | M1ErrorConstants.M_ES_SLC;
    static final int BADLOGIN = M1ErrorConstants.M_E_BADLOGIN | M1ErrorConstants.M_ES_SLC;
    static final int NOLOGIN = M1ErrorConstants.M_E_NOLOGIN | M1ErrorConstants.M_ES_SLC;
    public static final int STOPPED = 0, RUNNING = 1;
    static final int MAXLOG = 64;
    /** configured modules: slot, type (SDI208, SDO204) */
    static final int[][] MODULES = { { 1, 69 }, { 2, 70 } };
    static final String[] MODES = { "Normal", "Setup" };

    int status = STOPPED;
    boolean program = true;
    long started = System.currentTimeMillis();
    int activeMode = 1;
    /** assigned slots, bit 0 slot 1 */
    int assigned = 3;
    /** user name to rights, password level, active (1) */
    final Map<String, int[]> users = new LinkedHashMap<String, int[]>();
    /** password level to password */
    final Map<Integer, String> passwords = new TreeMap<Integer, String>();
    /** the logged-in user, null for none */
    String actUser;
    /** processor and command to the bytes sent */
    final Map<String, byte[]> binaries = new HashMap<String, byte[]>();
    /** console messages not yet received */
    final List<String> console = new LinkedList<String>();
    byte[] binary;
    /** error code of processor A and B */
    final int[] errors = new int[2];
    /** log book: time, message id, text */
    final List<Object[]> logbook = new ArrayList<Object[]>();
    int logged = 0;

    SlcService(Controller ctrl, String name) {
        super(ctrl, name, "SLC");
        users.put("Admin", new int[] { 0xffffffff, 0, 1 });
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

    /** Keeps ret as the error code of the processors that proc names (A, B or both) and returns it. */
    private int result(int proc, int ret) {
        for (int i = 0; i < errors.length; i++) {
            if ((proc & (1 << i)) != 0) {
                errors[i] = ret;
            }
        }
        return ret;
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 100: // send command to processor A, B or both
        case 102: // send binary: kept per processor and command
        case 104: // receive binary: the bytes kept, as many as asked for
        case 108: { // send binary, then receive the bytes kept
            int cpu = in.readLeShort();
            in.readLeShort();
            String key = cpu + "/" + in.readLeInt();
            int length = proc == 100 ? 0 : in.readLeInt();
            int count = proc == 108 ? in.readLeInt() : length;
            in.skipBytes(3 * 4);
            if (proc == 102 || proc == 108) {
                byte[] sent = new byte[length];
                in.readFully(sent);
                binaries.put(key, sent);
            }
            byte[] data = binaries.get(key);
            int ret = cpu < 1 || cpu > 3 ? BADINDEX : (proc == 104 || proc == 108) && data == null ? NOENTRY : 0;
            head(out, result(cpu, ret), 0, 0, 0, 0);
            if (ret == 0 && (proc == 104 || proc == 108)) {
                out.write(Arrays.copyOf(data, Math.max(0, count)));
            }
            return true;
        }
        case 106: // status
            out.writeLeInt(0);
            out.writeLeInt(status);
            out.write(new byte[3 * 4]);
            return true;
        case 110: { // console command: its echo is queued in messages of 53 characters, the last shorter
            in.skipBytes(5 * 4); // timeout, length, spares
            String text = in.readString();
            for (int i = 0; i <= text.length(); i += 53) {
                console.add(text.substring(i, Math.min(text.length(), i + 53)));
            }
            head(out, 0, 0, 0, 0, 0);
            return true;
        }
        case 112: { // console message: the oldest queued; the attribute tells that it ends there
            boolean some = !console.isEmpty();
            String msg = some ? console.remove(0) : "";
            head(out, some ? 0 : EMPTY, msg.length() < 53 ? 1 : 0, 0, 0, 0);
            if (some) {
                out.writeString(msg, 54);
            }
            return true;
        }
        case 114: { // download program: variant and version, or the line of the error
            in.skipBytes(3 * 4);
            File f = FtpFace.file(ctrl, in.readString());
            List<String> lines = f.isFile() ? Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1)
                    : new ArrayList<String>();
            int line = 0;
            int[] variant = { 0, 0 }; // variant, version: a byte each
            for (int i = 0; i < lines.size() && line == 0; i++) {
                String[] kv = lines.get(i).split("=", 2);
                String key = kv[0].trim();
                int which = Arrays.asList("Variant", "Version").indexOf(key);
                boolean bad = kv.length == 2 ? which >= 0 && !kv[1].trim().matches("\\d{1,3}")
                        : !key.isEmpty() && !key.startsWith(";");
                if (bad) {
                    line = i + 1;
                } else if (which >= 0) {
                    variant[which] = Integer.parseInt(kv[1].trim()) & 0xff;
                }
            }
            int ret = !f.isFile() ? NOFILE : line > 0 ? BADLINE : 0;
            program |= ret == 0;
            // on success the error line 0, then variant and version; else the error line alone
            head(out, result(SlcModule.SAFETY_PROCESSOR_BOTH, ret), 0, 0, variant[0] | variant[1] << 8, 0, 0);
            if (ret != 0) {
                out.writeLeShort((short) 0);
                out.writeLeInt(line);
            }
            return true;
        }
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
        case 120: { // linked modules: the assigned ones
            List<int[]> linked = new ArrayList<int[]>();
            for (int[] m : MODULES) {
                if ((assigned & (1 << (m[0] - 1))) != 0) {
                    linked.add(m);
                }
            }
            head(out, 0, linked.size(), 0, 0, 0);
            for (int[] m : linked) {
                out.writeString(uniqueId() + "." + m[0], 18);
                out.writeLeShort((short) m[0]);
                out.writeLeInt(m[0]); // sequence
            }
            return true;
        }
        case 122: { // assign modules: a bit for each configured slot
            int bits = in.readLeInt();
            int configured = 0;
            for (int[] m : MODULES) {
                configured |= 1 << (m[0] - 1);
            }
            boolean ok = (bits & ~configured) == 0;
            if (ok) {
                assigned = bits;
            }
            head(out, ok ? 0 : BADINDEX, 0, 0, 0, 0);
            return true;
        }
        case 124: // download binary from a file
        case 126: { // upload binary to a file
            in.skipBytes(3 * 4);
            File f = FtpFace.file(ctrl, in.readString());
            int ret = 0;
            if (proc == 124 && f.isFile()) {
                binary = Files.readAllBytes(f.toPath());
            } else if (proc == 124) {
                ret = NOFILE;
            } else if (binary == null) {
                ret = EMPTY;
            } else {
                try {
                    Files.write(f.toPath(), binary);
                } catch (IOException e) {
                    ret = NOFILE; // no such directory
                }
            }
            head(out, ret, 0, binary == null ? 0 : binary.length, 0, 0);
            return true;
        }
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
        case 132: { // login: an active user and the hash of a password at least the user's level
            String user = in.readString(32);
            int pin = in.readLeInt();
            int[] u = users.get(user);
            boolean ok = false;
            for (Map.Entry<Integer, String> p : passwords.entrySet()) {
                ok |= u != null && u[2] != 0 && p.getKey().intValue() >= u[1]
                        && SlcUser.generatePasswordHash(p.getValue()) == pin;
            }
            if (ok) {
                actUser = user;
            }
            head(out, ok ? 0 : BADLOGIN, 0, ok ? u[0] : 0, 0, 0, 0);
            return true;
        }
        case 134: // logout
            head(out, actUser != null ? 0 : NOLOGIN, 0, 0, 0, 0);
            actUser = null;
            return true;
        case 136: // the logged-in user and rights
            head(out, actUser != null ? 0 : NOLOGIN, 0, actUser != null ? users.get(actUser)[0] : 0, 0, 0, 0);
            if (actUser != null) {
                out.writeString(actUser, 32);
            }
            return true;
        case 138: // user list
            head(out, 0, users.size(), 0, 0, 0);
            for (Map.Entry<String, int[]> u : users.entrySet()) {
                out.writeString(u.getKey(), 32);
                out.writeLeInt(u.getValue()[0]);
            }
            return true;
        case 140: { // create user: rights, password level, active
            String user = in.readString(32);
            int[] u = { in.readLeInt(), in.readLeInt(), in.readLeInt() };
            boolean dup = users.containsKey(user);
            if (!dup) {
                users.put(user, u);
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
            if (user.equals(actUser)) {
                actUser = null;
            }
            head(out, known ? 0 : BADNAME, 0, 0, 0, 0);
            return true;
        }
        case 144: // start program, if there is one
        case 146: // stop program
            if (proc == 144 && !program) {
                head(out, EMPTY, 0);
                return true;
            }
            if (status != (proc == 144 ? RUNNING : STOPPED)) {
                status = proc == 144 ? RUNNING : STOPPED;
                started = System.currentTimeMillis();
                log(proc == 144 ? 1 : 2, proc == 144 ? "program started" : "program stopped");
            }
            head(out, 0, 0, 0, 0, 0);
            return true;
        case 148: // erase program: none, stopped
            program = false;
            status = STOPPED;
            head(out, 0, 0, 0, 0, 0);
            return true;
        case 150: { // change password: the password of a level
            int level = in.readLeInt();
            in.readLeInt(); // SLC number
            in.skipBytes(3 * 4);
            passwords.put(Integer.valueOf(level), in.readString(32));
            head(out, 0, 0, 0, 0, 0);
            return true;
        }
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
        case 164: // reset log book: empty
            logbook.clear();
            head(out, 0, 0, 0, 0, 0);
            return true;
        case 170: // modes
            head(out, 0, MODES.length, activeMode, 0, 0, 0);
            for (int i = 0; i < MODES.length; i++) {
                out.writeLeInt(1 << i);
                out.writeString(MODES[i], 32);
            }
            return true;
        case 172: // error codes of processor A and B
            out.writeLeInt(0);
            out.writeLeShort((short) 0);
            out.writeLeInt(errors[0]);
            out.writeLeInt(errors[1]);
            out.write(new byte[3 * 4]);
            return true;
        }
        return super.call(proc, in, out);
    }
}
