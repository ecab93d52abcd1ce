package standin;

import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the controller stand-in (not the device): what RES tells about the module table (module
 * info, extended info, a module's task) and its tasks (those INFO lists, with the ids DBG gives
 * them, 100 and up, all children of the root task {@link #ROOT_TASK}, 0), and about the resources
 * (memory partitions, IO channels and their users, libraries). The resources are plain state that
 * a test or a main may change.
 */
class ResInfo {

    static final int BADINDEX = M1ErrorConstants.M_E_BADINDEX | M1ErrorConstants.M_ES_RES;
    static final int NOTASK = M1ErrorConstants.M_E_NOTASK | M1ErrorConstants.M_ES_RES;
    /** the task that all listed tasks are children of; its id is 0 */
    static final String ROOT_TASK = "tRoot";

    /** one memory partition */
    static class Partition {
        final String name;
        final int type;
        long size;
        long free;

        Partition(String name, int type, long size, long free) {
            this.name = name;
            this.type = type;
            this.size = size;
            this.free = free;
        }
    }

    /** one IO channel of a unit and the modules that use it */
    static class Channel {
        final int unit;
        final int channel;
        final int maxUser;
        final List<String> users = new ArrayList<String>();

        Channel(int unit, int channel, int maxUser, String... users) {
            this.unit = unit;
            this.channel = channel;
            this.maxUser = maxUser;
            this.users.addAll(Arrays.asList(users));
        }
    }

    /** one library: name, attributes and version major.minor */
    static class Library {
        final String name;
        final int major;
        final int minor;

        Library(String name, int major, int minor) {
            this.name = name;
            this.major = major;
            this.minor = minor;
        }
    }

    final List<Partition> partitions = new ArrayList<Partition>(Arrays.asList(
            new Partition("/ram0", ResModule.RES_MT_DRAM, 64L << 20, 41L << 20),
            new Partition("/nvram0", ResModule.RES_MT_SRAM, 512L << 10, 300L << 10),
            new Partition("/ata0", ResModule.RES_MT_CFCARD, 1L << 30, 700L << 20),
            new Partition("/usb0", ResModule.RES_MT_USBBLK, 8L << 30, 5L << 30)));
    final List<Channel> channels = new ArrayList<Channel>(Arrays.asList(
            new Channel(1, 1, 2, "DEMO"),
            new Channel(1, 2, 2),
            new Channel(2, 1, 4, "DEMO", "PLCSRV")));
    final List<Library> libraries = new ArrayList<Library>(Arrays.asList(
            new Library("libm", 1, 2),
            new Library("libsvi", 2, 10),
            new Library("libmio", 3, 5)));

    private final Controller ctrl;

    ResInfo(Controller ctrl) {
        this.ctrl = ctrl;
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 104: // module info by name
        case 116: { // extended module info by name: the module record, then its task, checksum and version
            Service s = ctrl.module(in.readString(12));
            out.writeLeInt(s == null ? ResService.NOTFOUND : 0);
            if (s != null) {
                writeModInfo(out, s);
            }
            if (s != null && proc == 116) {
                out.writeLeInt(taskId(s));
                out.writeLeInt(0);
                out.writeLeInt(0); // checksum: the stand-in loads no code
                out.writeLeInt(s.version);
                out.write(new byte[4 * 4]);
            }
            return true;
        }
        case 120: { // a task and its children: the root task's are the tasks INFO lists, theirs none
            int id = in.readLeInt();
            List<String> tasks = dbg().tasks();
            boolean known = id == 0 || id >= 100 && id < 100 + tasks.size();
            out.writeLeInt(known ? 0 : NOTASK);
            if (known) {
                writeTask(out, id, id == 0 ? ROOT_TASK : tasks.get(id - 100));
                out.writeLeInt(id == 0 ? tasks.size() : 0);
                for (int i = 0; id == 0 && i < tasks.size(); i++) {
                    writeTask(out, 100 + i, tasks.get(i));
                }
            }
            return true;
        }
        case 122: { // the tasks of a module: its one task
            Service s = ctrl.module(in.readString(12));
            out.writeLeInt(s == null ? ResService.NOTFOUND : 0);
            if (s != null) {
                out.writeLeInt(1);
                out.write(new byte[4 * 4]);
                writeTask(out, taskId(s), "t" + s.name);
            }
            return true;
        }
        case 106: { // module info list, first and last index
            List<Service> l = range(ctrl.modules, in.readLeInt(), in.readLeInt());
            out.writeLeInt(0);
            out.writeLeInt(l.size());
            for (Service s : l) {
                writeModInfo(out, s);
            }
            return true;
        }
        case 144: // memory info
        case 148: { // memory info, 64 bit
            Partition p = partition(in.readString(24));
            out.writeLeInt(p == null ? ResService.NOTFOUND : 0);
            if (p != null) {
                writePartition(out, p, proc == 148);
            }
            return true;
        }
        case 146: // memory info list
        case 150: { // memory info list, 64 bit
            List<Partition> l = range(partitions, in.readLeInt(), in.readLeInt());
            out.writeLeInt(0);
            out.writeLeInt(l.size());
            for (Partition p : l) {
                writePartition(out, p, proc == 150);
            }
            return true;
        }
        case 188: // IO channel info
        case 196: { // IO users of a channel
            Channel c = channel(in.readLeInt(), in.readLeInt());
            out.writeLeInt(c == null ? BADINDEX : 0);
            if (c != null && proc == 188) {
                writeChannel(out, c);
            } else if (c != null) {
                out.writeLeInt(c.users.size());
                for (String user : c.users) {
                    Service s = ctrl.module(user);
                    out.writeInt(0x7f000001); // ip address
                    out.writeLeInt(s == null ? 0 : s.prog);
                }
            }
            return true;
        }
        case 190: { // IO channel info list of a unit, channel numbers first to last
            int unit = in.readLeInt();
            int first = in.readLeInt();
            int last = in.readLeInt();
            List<Channel> l = new ArrayList<Channel>();
            for (Channel c : channels) {
                if (c.unit == unit && c.channel >= first && c.channel <= last) {
                    l.add(c);
                }
            }
            out.writeLeInt(0);
            out.writeLeInt(l.size());
            for (Channel c : l) {
                writeChannel(out, c);
            }
            return true;
        }
        case 226: { // library info list
            List<Library> l = range(libraries, in.readLeInt(), in.readLeInt());
            out.writeLeInt(0);
            out.writeLeInt(l.size());
            for (Library lib : l) {
                out.writeString(lib.name, 16);
                out.writeLeInt(ResModule.RES_LIB_ATTRIB);
                out.writeLeInt(lib.major);
                out.writeLeInt(lib.minor);
                out.writeLeInt(0); // test version
                out.writeLeInt(0); // version type
            }
            return true;
        }
        }
        return false;
    }

    /** the entries first to last (inclusive) that exist */
    static <T> List<T> range(List<T> l, int first, int last) {
        List<T> r = new ArrayList<T>();
        for (int i = Math.max(first, 0); i <= last && i < l.size(); i++) {
            r.add(l.get(i));
        }
        return r;
    }

    /** the 64-byte module record */
    void writeModInfo(LeOutputStream out, Service s) throws IOException {
        int index = ctrl.modules.indexOf(s);
        boolean app = s instanceof AppService;
        out.writeString(s.type, 12);
        out.writeString(s.name, 12);
        out.writeLeInt(app ? ((AppService) s).appIndex : index);
        out.writeLeInt(app ? ((AppService) s).memPart : 0);
        out.writeLeInt(s.version); // min version
        out.writeLeInt(s.version); // max version
        out.writeLeInt(8); // max users
        out.writeLeInt(app ? ResModule.RES_PLC_ATTRIB : ResModule.RES_SYS_ATTRIB);
        out.writeLeInt(index); // module id
        out.writeLeInt(0); // actual users
        out.writeLeInt(s.state);
        out.writeLeInt(s.prog);
    }

    /** DBG, which numbers the tasks of INFO's task list */
    private DbgService dbg() {
        return (DbgService) ctrl.module("DBG");
    }

    /** the id of a module's task, as DBG numbers it */
    private int taskId(Service s) {
        return 100 + dbg().tasks().indexOf("t" + s.name);
    }

    /** the task record: id and name */
    static void writeTask(LeOutputStream out, int id, String name) throws IOException {
        out.writeLeInt(id);
        out.writeString(name, 16);
    }

    Partition partition(String name) {
        for (Partition p : partitions) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    Channel channel(int unit, int channel) {
        for (Channel c : channels) {
            if (c.unit == unit && c.channel == channel) {
                return c;
            }
        }
        return null;
    }

    /** sizes above 4 GB are cut to 0xffffffff in the 32-bit form */
    static void writePartition(LeOutputStream out, Partition p, boolean wide) throws IOException {
        out.writeString(p.name, 24);
        out.writeLeInt(p.type);
        out.writeLeInt(0); // organisation
        if (wide) {
            out.writeLeLong(p.size);
            out.writeLeLong(p.free);
        } else {
            out.writeLeInt((int) Math.min(p.size, 0xffffffffL));
            out.writeLeInt((int) Math.min(p.free, 0xffffffffL));
        }
        out.writeLeInt(0); // state
        if (wide) {
            out.write(new byte[40]);
        }
    }

    static void writeChannel(LeOutputStream out, Channel c) throws IOException {
        out.writeLeInt(c.unit);
        out.writeLeInt(c.channel);
        out.writeLeInt(c.maxUser);
        out.writeLeInt(c.users.size());
        out.writeLeInt(0); // state
    }
}
