package standin;

import at.dravovio.sys.common.module.LoggerModule;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the LOGGER module. Each list keeps its
 * configuration record (140 bytes, the name first) as it was sent, its variables and its state:
 * 0 stopped, 1 started. At most {@link #MAXLISTS} lists. Its errors are the codes LoggerModule
 * defines: LOGGER_E_ALREADYEXIST, LOGGER_E_NOTFOUND, and LOGGER_ER when no list is free.
 */
public class LoggerService extends Service {

    static final int NOTFOUND = LoggerModule.LOGGER_E_NOTFOUND;
    static final int EXISTS = LoggerModule.LOGGER_E_ALREADYEXIST;
    static final int FULL = LoggerModule.LOGGER_ER;
    static final int CONF_LEN = 140, MAXLISTS = 8;
    public static final int STOPPED = 0, STARTED = 1;

    static class LogList {
        byte[] conf = new byte[CONF_LEN];
        List<String> variables = new ArrayList<String>();
        int state = STOPPED;
    }

    final Map<String, LogList> lists = new LinkedHashMap<String, LogList>();

    LoggerService(Controller ctrl) {
        super(ctrl, "LOGGER", "LOGGER");
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 102: { // add a list: configuration, 5 spare ints, append flag, variables
            LogList l = new LogList();
            in.readFully(l.conf);
            in.skipBytes(5 * 4);
            boolean append = in.readLeInt() != 0;
            int n = in.readLeInt();
            for (int i = 0; i < n; i++) {
                l.variables.add(in.readString(64));
                in.skipBytes(68); // column description
            }
            String name = name(l.conf);
            LogList old = lists.get(name);
            int ret = old != null && !append ? EXISTS : old == null && lists.size() == MAXLISTS ? FULL : 0;
            if (ret == 0 && old != null) {
                old.variables.addAll(l.variables);
            } else if (ret == 0) {
                lists.put(name, l);
            }
            out.writeLeInt(ret);
            return true;
        }
        case 104: // delete
        case 106: // start
        case 108: // stop
        case 112: // variables
        case 114: // configuration
        case 118: { // state
            String name = in.readString(40);
            LogList l = lists.get(name);
            out.writeLeInt(l == null ? NOTFOUND : 0);
            if (l == null) {
                return true;
            }
            if (proc == 104) {
                lists.remove(name);
            } else if (proc == 106 || proc == 108) {
                l.state = proc == 106 ? STARTED : STOPPED;
            } else if (proc == 112) {
                out.writeLeInt(l.variables.size());
                for (String v : l.variables) {
                    out.writeString(v, 64);
                }
            } else if (proc == 114) {
                out.write(l.conf);
            } else {
                out.writeLeInt(l.state);
            }
            return true;
        }
        case 110: // lists
            out.writeLeInt(0);
            out.writeLeInt(lists.size());
            for (LogList l : lists.values()) {
                out.write(l.conf);
                out.writeLeInt(l.state);
            }
            return true;
        case 116: { // set configuration of an existing list
            byte[] conf = new byte[CONF_LEN];
            in.readFully(conf);
            LogList l = lists.get(name(conf));
            if (l != null) {
                l.conf = conf;
            }
            out.writeLeInt(l == null ? NOTFOUND : 0);
            return true;
        }
        case 222: { // can a list of that name be added
            String name = in.readString(40);
            out.writeLeInt(0);
            out.writeLeInt(!lists.containsKey(name) && lists.size() < MAXLISTS ? 1 : 0);
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    private static String name(byte[] conf) {
        int n = 0;
        while (n < 40 && conf[n] != 0) {
            n++;
        }
        return new String(conf, 0, n);
    }
}
