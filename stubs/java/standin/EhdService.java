package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the EHD module (event handler). One list of
 * entries for each error type, oldest first; event lists (user ids from 1) collect what changes in
 * a list from the time they are added until they are read.
 */
public class EhdService extends Service {

    static final int BADTYPE = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_EHD;
    static final int NOTFOUND = M1ErrorConstants.M_E_BADELEM | M1ErrorConstants.M_ES_EHD;
    static final int USERID = M1ErrorConstants.M_E_USERID | M1ErrorConstants.M_ES_EHD;
    static final int MAXLEN = 100;
    static final String[] NAMES = { "", "SYSERR", "ERR", "WRN", "INF", "T5", "T6", "T7", "T8", "T9", "T10" };
    static final int O_GO = 0x10, S_ACTIV = 1, S_DEACTIV = 2, S_DELETE = 3;

    static class Entry {
        String app;
        int subNb, errorCode, time, option, state, len;
        byte[] data = new byte[80];
        int count = 1;

        boolean is(String app, int subNb, int errorCode) {
            return this.app.equals(app) && this.subNb == subNb && this.errorCode == errorCode;
        }
    }

    /** error type to its entries, oldest first */
    final Map<Integer, List<Entry>> lists = new HashMap<Integer, List<Entry>>();
    /** user id to [error type, list of changed entries] */
    final Map<Integer, Object[]> users = new HashMap<Integer, Object[]>();
    private int nextUser = 1;

    EhdService(Controller ctrl) {
        super(ctrl, "EHD", "EHD");
    }

    private List<Entry> list(int type) {
        if (type < 1 || type >= NAMES.length) {
            return null;
        }
        List<Entry> l = lists.get(Integer.valueOf(type));
        if (l == null) {
            l = new ArrayList<Entry>();
            lists.put(Integer.valueOf(type), l);
        }
        return l;
    }

    /** hands a changed entry (a copy, with the state it has now) to the event lists of its type */
    @SuppressWarnings("unchecked")
    private void fire(int type, Entry e, int state) {
        for (Object[] u : users.values()) {
            if (((Integer) u[0]).intValue() == type) {
                Entry c = new Entry();
                c.app = e.app;
                c.time = e.time;
                c.option = e.option;
                c.state = state;
                c.len = e.len;
                c.data = e.data;
                c.count = e.count;
                ((List<Entry>) u[1]).add(c);
            }
        }
    }

    @SuppressWarnings("unchecked")
    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 104: { // list info
            int type = in.readLeInt();
            List<Entry> l = list(type);
            out.writeLeInt(l == null ? BADTYPE : 0);
            if (l != null) {
                int open = 0;
                for (Entry e : l) {
                    open += e.state == S_ACTIV ? 1 : 0;
                }
                out.writeString(NAMES[type], 12);
                out.writeLeInt(MAXLEN);
                out.writeLeInt(l.size());
                out.writeLeInt(open);
            }
            return true;
        }
        case 106: { // entries from first up to, not including, last, 0-based, oldest first
            int type = in.readLeInt();
            List<Entry> l = list(type);
            int first = Math.max(in.readLeInt(), 0);
            int last = Math.min(in.readLeInt(), l == null ? 0 : l.size());
            out.writeLeInt(l == null ? BADTYPE : 0);
            if (l != null) {
                out.writeLeInt(Math.max(0, last - first));
                for (int i = first; i < last; i++) {
                    Entry e = l.get(i);
                    out.writeString(e.app, 12);
                    writeInts(out, type, e.subNb, e.errorCode, e.option, e.state, e.len);
                    out.write(e.data, 0, e.len);
                }
            }
            return true;
        }
        case 108: { // insert; the same entry again counts one more occurrence
            int type = in.readLeInt();
            Entry e = new Entry();
            e.app = in.readString(12);
            e.subNb = in.readLeInt();
            e.errorCode = in.readLeInt();
            e.time = in.readLeInt();
            e.option = in.readLeInt();
            in.skipBytes(16);
            e.len = Math.min(Math.max(in.readLeInt(), 0), 80);
            in.readFully(e.data);
            e.state = (e.option & O_GO) != 0 ? S_ACTIV : 0;
            List<Entry> l = list(type);
            if (l != null) {
                Entry old = find(l, e.app, e.subNb, e.errorCode);
                if (old != null) {
                    old.count++;
                    e = old;
                } else {
                    if (l.size() == MAXLEN) {
                        l.remove(0);
                    }
                    l.add(e);
                }
                fire(type, e, e.state);
            }
            out.writeLeInt(l == null ? BADTYPE : 0);
            return true;
        }
        case 110: // remove
        case 114: { // set state go
            int type = in.readLeInt();
            String app = in.readString(12);
            int subNb = in.readLeInt();
            int errorCode = in.readLeInt();
            List<Entry> l = list(type);
            Entry e = l == null ? null : find(l, app, subNb, errorCode);
            if (e != null && proc == 110) {
                l.remove(e);
                fire(type, e, S_DELETE);
            } else if (e != null) {
                e.state = S_DEACTIV;
                fire(type, e, e.state);
            }
            out.writeLeInt(l == null ? BADTYPE : e == null ? NOTFOUND : 0);
            return true;
        }
        case 112: { // remove all of an application, "*" all
            int type = in.readLeInt();
            String app = in.readString(12);
            List<Entry> l = list(type);
            for (Iterator<Entry> i = l == null ? null : l.iterator(); i != null && i.hasNext();) {
                Entry e = i.next();
                if (app.equals("*") || e.app.equals(app)) {
                    i.remove();
                    fire(type, e, S_DELETE);
                }
            }
            out.writeLeInt(l == null ? BADTYPE : 0);
            return true;
        }
        case 122: { // add event list
            int type = in.readLeInt();
            boolean ok = list(type) != null;
            if (ok) {
                users.put(Integer.valueOf(nextUser), new Object[] { Integer.valueOf(type), new ArrayList<Entry>() });
            }
            out.writeLeInt(ok ? 0 : BADTYPE);
            out.writeLeInt(ok ? nextUser++ : 0);
            return true;
        }
        case 124: { // remove event list
            in.readLeInt();
            Object[] u = users.remove(Integer.valueOf(in.readLeInt()));
            out.writeLeInt(u == null ? USERID : 0);
            return true;
        }
        case 126: { // get event list: the changes since the last read
            int type = in.readLeInt();
            int user = in.readLeInt();
            Object[] u = users.get(Integer.valueOf(user));
            out.writeLeInt(u == null ? USERID : 0);
            if (u != null) {
                List<Entry> changes = (List<Entry>) u[1];
                int open = 0;
                for (Entry e : list(type)) {
                    open += e.state == S_ACTIV ? 1 : 0;
                }
                writeInts(out, type, user, changes.size(), open, changes.size());
                for (Entry e : changes) {
                    out.writeString(e.app, 12);
                    writeInts(out, e.time, e.time, e.count, e.option, e.state, e.len);
                    out.write(e.data, 0, e.len);
                }
                changes.clear();
            }
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    private static Entry find(List<Entry> l, String app, int subNb, int errorCode) {
        for (Entry e : l) {
            if (e.is(app, subNb, errorCode)) {
                return e;
            }
        }
        return null;
    }
}
