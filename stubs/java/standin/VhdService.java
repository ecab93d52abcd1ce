package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the VHD module, sessions over the process
 * variables of all modules ({@link SviVars}). A session has a user id (from 1) and a name; in idle
 * watch mode it ends after its idle time without calls. Variables are named "MOD/grp/var" and
 * addressed by the SVI address tokens. A watch list holds variables of one session; once started,
 * a poll reports the observed ones whose value differs from the one last reported. A value over
 * {@link SviVars#MAXBLK} bytes is got and set through the multi-block buffers of the module's own
 * {@link SviVars} (procedures 10018 and 10020): a get puts that one entry there, a set with flags
 * 32 gets an empty buffer that stores the entry sent into it.
 */
public class VhdService extends Service {

    static final int USERID = M1ErrorConstants.M_E_USERID | M1ErrorConstants.M_ES_VHD;
    static final int LISTID = M1ErrorConstants.M_E_LISTID | M1ErrorConstants.M_ES_VHD;
    static final int BADINDEX = M1ErrorConstants.M_E_BADINDEX | M1ErrorConstants.M_ES_VHD;
    static final int NOTSUPP = M1ErrorConstants.M_E_NOTSUPP | M1ErrorConstants.M_ES_VHD;
    /** some addresses of the call are not valid (VhdModule.VHD_E_ADDR) */
    static final int EADDR = M1ErrorConstants.M_E_BADADDR | M1ErrorConstants.M_ES_VHD;
    /** a value over {@link SviVars#MAXBLK} bytes goes through a multi-block buffer */
    static final int MBTRANS = M1ErrorConstants.M_E_MBTRANS | M1ErrorConstants.M_ES_VHD;
    static final int BLOCK = 7, BASIC = 4, IDLEWATCH = 2, MULTIBLOCK = 32;

    /** One variable of a call or a watch list: null var for an address the stand-in does not know. */
    static class Item {
        final int type;
        final int len;
        final SviVars.Var var;
        final long address;
        /** the value last reported; null: report it at the next poll */
        byte[] last;
        boolean observed = true;

        Item(int type, int len, long address, SviVars.Var var) {
            this.type = type;
            this.len = len;
            this.address = address;
            this.var = var;
        }

        void writeHead(LeOutputStream out, int indexOrStatus) throws IOException {
            out.writeLeInt(type);
            if (type == BLOCK) {
                out.writeLeInt(len);
            }
            out.writeLeInt(indexOrStatus);
        }

        void writeValue(LeOutputStream out) throws IOException {
            if (var == null) {
                out.write(new byte[SviVars.pad(len)]);
            } else {
                var.write(out, len);
            }
        }
    }

    static class WatchList {
        final List<Item> items = new ArrayList<Item>();
        boolean started;
    }

    static class Session {
        final int id;
        final String name;
        final long startTime = System.currentTimeMillis() / 1000;
        /** idle time in ms after which the session ends; 0: never */
        final long maxIdle;
        long lastCall = System.currentTimeMillis();
        final Map<Integer, WatchList> lists = new LinkedHashMap<Integer, WatchList>();

        Session(int id, String name, long maxIdle) {
            this.id = id;
            this.name = name;
            this.maxIdle = maxIdle;
        }
    }

    final Map<Integer, Session> sessions = new LinkedHashMap<Integer, Session>();
    private int nextUser = 1;
    private int nextList = 1;

    VhdService(Controller ctrl) {
        super(ctrl, "VHD", "VHD");
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        endIdleSessions();
        switch (proc) {
        case 102: { // start a session: name, delay, mode (idle watch: idle time and 4 spare ints)
            String name = in.readString(44);
            in.readLeInt();
            long idle = in.readLeInt() == IDLEWATCH ? in.readLeInt() & 0xffffffffL : 0;
            for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
                if (it.next().name.equals(name)) { // the new session takes the name over
                    it.remove();
                }
            }
            Session s = new Session(nextUser++, name, idle);
            sessions.put(Integer.valueOf(s.id), s);
            out.writeLeInt(0);
            out.writeLeInt(s.id);
            return true;
        }
        case 108: { // session info: user id, or 0 and the name
            int id = in.readLeInt();
            String name = in.readString(44);
            Session s = id != 0 ? session(id) : null;
            for (Session t : sessions.values()) {
                if (id == 0 && t.name.equals(name)) {
                    s = t;
                }
            }
            out.writeLeInt(s == null ? USERID : 0);
            if (s != null) {
                out.writeString(s.name, 44);
                out.writeLeInt(s.id);
                out.writeLeInt((int) s.startTime);
            }
            return true;
        }
        }
        if (proc < 104 || proc > 134) {
            return super.call(proc, in, out);
        }
        Session s = session(in.readLeInt());
        if (s == null) {
            out.writeLeInt(USERID);
            return true;
        }
        switch (proc) {
        case 104: // stop the session
            sessions.remove(Integer.valueOf(s.id));
            out.writeLeInt(0);
            return true;
        case 106: // reset the observation: the session's watch lists end
            s.lists.clear();
            out.writeLeInt(0);
            return true;
        case 110: { // get values: 0, count, items
            in.readLeInt();
            List<Item> items = readItems(in, in.readLeInt());
            for (Item i : items) { // a value over the limit goes by multi-block: its entry alone, with its length
                if (i.var != null && i.len > SviVars.MAXBLK) {
                    LeOutputStream entry = new LeOutputStream(new RpcByteArrayOutputStream());
                    new Item(BLOCK, i.len, i.address, i.var).writeHead(entry, 0);
                    i.writeValue(entry);
                    byte[] data = entry.outBuff.toByteArray();
                    out.writeLeInt(MBTRANS);
                    out.writeLeInt(1); // entries
                    out.writeLeInt(data.length);
                    out.writeLeInt(svi.newBuffer(new SviVars.Buffer(i.var, data)));
                    out.writeLeInt(SviVars.MAXBLK);
                    return true;
                }
            }
            out.writeLeInt(hasUnknown(items) ? EADDR : 0);
            out.writeLeInt(items.size());
            for (Item i : items) {
                i.writeHead(out, i.var == null ? SviVars.BADADDR : 0);
                i.writeValue(out);
            }
            return true;
        }
        case 112: { // set values: 0, count, items with their values
            int flags = in.readLeInt();
            if (flags == MULTIBLOCK) { // then 0, the reply's size, 1: the entry comes by multi-block
                out.writeLeInt(MBTRANS);
                out.writeLeInt(svi.newBuffer(new SviVars.Buffer(null, null) {
                    int written() {
                        return setEntry(data);
                    }
                }));
                return true;
            } else if (flags != 0) {
                out.writeLeInt(NOTSUPP);
                return true;
            }
            int n = in.readLeInt();
            List<Long> failed = new ArrayList<Long>();
            for (int k = 0; k < n; k++) {
                int type = in.readLeInt();
                int len = type == BLOCK ? in.readLeInt() : 0;
                long addr = in.readLong();
                SviVars.Var v = SviVars.find(ctrl, addr);
                len = type == BLOCK ? len : v == null ? 4 : v.len;
                if (v == null || !v.isWritable()) {
                    in.skipBytes(SviVars.pad(len));
                    failed.add(Long.valueOf(addr));
                } else {
                    v.read(in, len);
                }
            }
            out.writeLeInt(failed.isEmpty() ? 0 : EADDR);
            if (!failed.isEmpty()) {
                out.writeLeInt(failed.size());
                for (Long a : failed) {
                    out.writeLong(a.longValue());
                }
            }
            return true;
        }
        case 114: { // create a watch list: flags, 48, 0, count, items
            in.skipBytes(3 * 4);
            WatchList l = new WatchList();
            l.items.addAll(readItems(in, in.readLeInt()));
            int id = nextList++;
            s.lists.put(Integer.valueOf(id), l);
            boolean unknown = hasUnknown(l.items);
            out.writeLeInt(unknown ? EADDR : 0);
            out.writeLeInt(id);
            if (unknown) {
                List<Item> bad = new ArrayList<Item>();
                for (Item i : l.items) {
                    if (i.var == null) {
                        bad.add(i);
                    }
                }
                out.writeLeInt(bad.size());
                for (Item i : bad) {
                    out.writeLong(i.address);
                }
                return true;
            }
            out.writeLeInt(l.items.size());
            for (int k = 0; k < l.items.size(); k++) {
                Item i = l.items.get(k);
                i.writeHead(out, k);
                i.writeValue(out);
                i.last = i.var.value.clone();
            }
            return true;
        }
        case 116: // delete, reset, start, stop watch lists: count, list ids
        case 122:
        case 124:
        case 126: {
            int n = in.readLeInt();
            List<WatchList> lists = new ArrayList<WatchList>();
            List<Integer> ids = new ArrayList<Integer>();
            for (int k = 0; k < n; k++) {
                ids.add(Integer.valueOf(in.readLeInt()));
                lists.add(s.lists.get(ids.get(k)));
            }
            if (lists.contains(null)) {
                out.writeLeInt(LISTID);
                return true;
            }
            for (int k = 0; k < n; k++) {
                WatchList l = lists.get(k);
                if (proc == 116) {
                    s.lists.remove(ids.get(k));
                } else if (proc == 122) {
                    for (Item i : l.items) {
                        i.last = null;
                    }
                } else {
                    l.started = proc == 124;
                }
            }
            out.writeLeInt(0);
            return true;
        }
        case 118: { // poll a watch list: list id
            WatchList l = s.lists.get(Integer.valueOf(in.readLeInt()));
            if (l == null) {
                out.writeLeInt(LISTID);
                return true;
            }
            List<Integer> changed = new ArrayList<Integer>();
            for (int k = 0; l.started && k < l.items.size(); k++) {
                Item i = l.items.get(k);
                if (i.var != null && i.observed && !Arrays.equals(i.last, i.var.value)) {
                    changed.add(Integer.valueOf(k));
                }
            }
            out.writeLeInt(0);
            out.writeLeInt(changed.size());
            for (Integer k : changed) {
                Item i = l.items.get(k.intValue());
                i.writeHead(out, k.intValue());
                i.writeValue(out);
                i.last = i.var.value.clone();
            }
            return true;
        }
        case 130: // start or stop observing a variable: list id, index in the list
        case 132: {
            WatchList l = s.lists.get(Integer.valueOf(in.readLeInt()));
            int k = in.readLeInt();
            int ret = l == null ? LISTID : k < 0 || k >= l.items.size() ? BADINDEX : 0;
            if (ret == 0) {
                l.items.get(k).observed = proc == 130;
            }
            out.writeLeInt(ret);
            return true;
        }
        case 134: { // addresses by name: count, names
            int n = in.readLeInt();
            List<SviVars.Var> vars = new ArrayList<SviVars.Var>();
            for (int k = 0; k < n; k++) {
                vars.add(SviVars.find(ctrl, in.readString()));
            }
            out.writeLeInt(vars.contains(null) ? EADDR : 0);
            out.writeLeInt(0);
            for (SviVars.Var v : vars) {
                out.writeLong(v == null ? -1L : SviVars.address(ctrl, v));
                out.writeLeShort((short) (v == null ? 0 : v.format));
                out.writeLeShort((short) (v == null ? 0 : v.len));
            }
            return true;
        }
        }
        return false;
    }

    /** Stores a set entry that came by multi-block: type, length, address, value; 0 or EADDR. */
    private int setEntry(byte[] entry) {
        SviVars.Var v = entry.length < 16 ? null : SviVars.find(ctrl, ByteBuffer.wrap(entry, 8, 8).getLong());
        if (v == null || !v.isWritable()) {
            return EADDR;
        }
        v.set(Arrays.copyOfRange(entry, 16, entry.length), entry.length - 16);
        return 0;
    }

    /** the session with that id, its last call now; null for none */
    private Session session(int id) {
        Session s = sessions.get(Integer.valueOf(id));
        if (s != null) {
            s.lastCall = System.currentTimeMillis();
        }
        return s;
    }

    private void endIdleSessions() {
        long now = System.currentTimeMillis();
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
            Session s = it.next();
            if (s.maxIdle > 0 && now - s.lastCall > s.maxIdle) {
                it.remove();
            }
        }
    }

    /** reads n items: type, length of a block, address */
    private List<Item> readItems(LeInputStream in, int n) throws IOException {
        List<Item> items = new ArrayList<Item>();
        for (int k = 0; k < n; k++) {
            int type = in.readLeInt();
            int len = type == BLOCK ? in.readLeInt() : 0;
            long addr = in.readLong();
            SviVars.Var v = SviVars.find(ctrl, addr);
            items.add(new Item(type, type == BLOCK ? len : v == null ? 4 : v.len, addr, v));
        }
        return items;
    }

    private static boolean hasUnknown(List<Item> items) {
        for (Item i : items) {
            if (i.var == null) {
                return true;
            }
        }
        return false;
    }
}
