package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;
import at.dravovio.sys.common.util.SviConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the process variables of one software module
 * and its SVI procedures (10000-10020). A variable has a name with groups ("grp/var", the module
 * name in front makes the full name), a format (SVI type, block flag 0x20, 0x40 readable, 0x80
 * writable), a length and its value bytes, padded to 4 as they travel. Its address is an 8-byte
 * token: the module's program number, then the variable's number from 1. Values longer than
 * {@link #MAXBLK} bytes go through multi-block buffers; VHD passes its values over that limit
 * through the same buffers (those of the VHD module).
 */
public class SviVars implements SviConstants {

    static final int BADADDR = M1ErrorConstants.M_E_BADADDR | M1ErrorConstants.M_ES_SVI;
    static final int NOWRITE = M1ErrorConstants.M_E_NOWRITE | M1ErrorConstants.M_ES_SVI;
    static final int MBTRANS = M1ErrorConstants.M_E_MBTRANS | M1ErrorConstants.M_ES_SVI;
    static final int NOBUFF = M1ErrorConstants.M_E_NOBUFF | M1ErrorConstants.M_ES_SVI;
    /** the most value bytes in one reply or call */
    static final int MAXBLK = 1900;

    /** One process variable. */
    static class Var {
        final String name;
        final int format;
        final int len;
        /** the value, len bytes padded to 4 */
        byte[] value;

        Var(String name, int format, int len) {
            this.name = name;
            this.format = format;
            this.len = len;
            value = new byte[pad(len)];
        }

        boolean isBlock() {
            return (format & SVI_F_BLK) != 0;
        }

        boolean isWritable() {
            return (format & SVI_F_IN) != 0;
        }

        /** the value bytes as they travel: length n (at most len), padded to 4 */
        void write(LeOutputStream out, int n) throws IOException {
            out.write(value, 0, Math.min(n, len));
            out.write(new byte[pad(n) - Math.min(n, len)]);
        }

        /** reads n value bytes, padded to 4, keeping at most len of them */
        void read(LeInputStream in, int n) throws IOException {
            byte[] b = new byte[pad(n)];
            in.readFully(b);
            set(b, n);
        }

        void set(byte[] b, int n) {
            byte[] v = new byte[value.length];
            System.arraycopy(b, 0, v, 0, Math.min(n, len));
            value = v;
        }
    }

    /** A multi-block transfer: the value bytes of one variable (a VHD entry), read or being written. */
    static class Buffer {
        final Var var;
        /** null: a write as long as its first block tells */
        byte[] data;

        Buffer(Var var, byte[] data) {
            this.var = var;
            this.data = data;
        }

        /** All bytes of a write have come: stores them; the return code of the last block. */
        int written() {
            var.set(data, data.length);
            return 0;
        }
    }

    private final Service owner;
    private final List<Var> vars = new ArrayList<Var>();
    private final Map<Integer, Buffer> buffers = new HashMap<Integer, Buffer>();
    private int nextBuffer = 1;

    SviVars(Service owner) {
        this.owner = owner;
        add("Module/Name", SVI_F_STRING | SVI_F_OUT, 16);
        find("Module/Name").set(owner.name.getBytes(), owner.name.length());
        add("Module/Cycle", SVI_F_UINT32 | SVI_F_INOUT, 4);
        find("Module/Cycle").value[0] = 10;
        if (owner instanceof AppService) {
            add("Settings/Speed", SVI_F_SINT32 | SVI_F_INOUT, 4);
            add("Settings/Label", SVI_F_STRING | SVI_F_INOUT, 32);
            add("Data/Samples", SVI_F_BLK | SVI_F_SINT32 | SVI_F_INOUT, 600 * 4);
            add("Status/Temperature", SVI_F_REAL64 | SVI_F_OUT, 8);
        }
    }

    static int pad(int n) {
        return (n + 3) & ~3;
    }

    /** The variables of a module of the stand-in (null for an unknown module). */
    public static SviVars of(Controller ctrl, String module) {
        Service s = ctrl.module(module);
        return s == null ? null : s.svi;
    }

    /**
     * Adds a variable with the value 0 (a name it has already keeps its variable).
     *
     * @param name   the name without the module, groups separated by '/'
     * @param format SVI type and flags ({@link SviConstants})
     * @param len    length in bytes
     */
    public void add(String name, int format, int len) {
        synchronized (owner.ctrl) {
            if (find(name) == null) {
                vars.add(new Var(name, format, len));
            }
        }
    }

    Var find(String name) {
        for (Var v : vars) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    /** the address of a variable of this module */
    long address(Var v) {
        return ((long) owner.prog << 32) | (vars.indexOf(v) + 1);
    }

    /** the variable with this address, on any module of the stand-in; null for none */
    static Var find(Controller ctrl, long addr) {
        Service s = ctrl.programs.get(Integer.valueOf((int) (addr >>> 32)));
        int i = (int) addr - 1;
        return s == null || i < 0 || i >= s.svi.vars.size() ? null : s.svi.vars.get(i);
    }

    /** the variable with this full name ("MOD/grp/var"); null for none */
    static Var find(Controller ctrl, String fullName) {
        int slash = fullName.indexOf('/');
        Service s = slash < 0 ? null : ctrl.module(fullName.substring(0, slash));
        return s == null ? null : s.svi.find(fullName.substring(slash + 1));
    }

    /** the address of a variable, or -1 for none */
    static long address(Controller ctrl, Var v) {
        for (Service s : ctrl.modules) {
            if (s.svi.vars.contains(v)) {
                return s.svi.address(v);
            }
        }
        return -1;
    }

    /** Serves the SVI procedures; false for one it does not serve. */
    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 10000: { // get value
            Var v = mine(in.readLong());
            out.writeLeInt(v == null ? BADADDR : 0);
            if (v != null) {
                v.write(out, v.len);
            }
            return true;
        }
        case 10002: { // set value
            Var v = mine(in.readLong());
            int ret = v == null ? BADADDR : !v.isWritable() ? NOWRITE : 0;
            if (ret == 0) {
                v.read(in, v.len);
            }
            out.writeLeInt(ret);
            return true;
        }
        case 10004: { // get values: count, addresses
            int n = in.readLeInt();
            List<Var> list = new ArrayList<Var>();
            for (int i = 0; i < n; i++) {
                list.add(mine(in.readLong()));
            }
            out.writeLeInt(list.contains(null) ? BADADDR : 0);
            if (!list.contains(null)) {
                for (Var v : list) {
                    v.write(out, v.len);
                }
            }
            return true;
        }
        case 10006: { // set values: count, then address and value each
            int n = in.readLeInt();
            int ret = 0;
            for (int i = 0; i < n && ret == 0; i++) {
                Var v = mine(in.readLong());
                ret = v == null ? BADADDR : !v.isWritable() ? NOWRITE : 0;
                if (ret == 0) {
                    v.read(in, v.len);
                }
            }
            out.writeLeInt(ret);
            return true;
        }
        case 10008: { // get block: address, length
            Var v = mine(in.readLong());
            int len = v == null ? 0 : Math.min(in.readLeInt(), v.len);
            if (v == null) {
                out.writeLeInt(BADADDR);
            } else if (len > MAXBLK) {
                out.writeLeInt(MBTRANS);
                out.writeLeInt(len);
                byte[] data = new byte[len];
                System.arraycopy(v.value, 0, data, 0, len);
                out.writeLeInt(newBuffer(new Buffer(v, data)));
            } else {
                out.writeLeInt(0);
                out.writeLeInt(len);
                v.write(out, len);
            }
            return true;
        }
        case 10010: { // set block: address, length (0: by multi-block), value
            Var v = mine(in.readLong());
            int len = in.readLeInt();
            int ret = v == null ? BADADDR : !v.isWritable() ? NOWRITE : 0;
            if (ret == 0 && len == 0) {
                out.writeLeInt(MBTRANS);
                out.writeLeInt(newBuffer(new Buffer(v, new byte[v.len])));
                return true;
            }
            if (ret == 0) {
                v.read(in, len);
            }
            out.writeLeInt(ret);
            return true;
        }
        case 10014: { // variable list: start index, most entries
            int start = in.readLeInt();
            int n = Math.max(0, Math.min(in.readLeInt(), vars.size() - start));
            out.writeLeInt(0);
            out.writeLeInt(n);
            for (int i = start; i < start + n; i++) {
                Var v = vars.get(i);
                out.writeString(v.name, 64);
                out.writeLeShort((short) v.format);
                out.writeLeShort((short) v.len);
            }
            return true;
        }
        case 10016: // server info: version, address type, number of variables
            out.writeLeInt(0);
            out.writeLeInt(2);
            out.writeLeInt(8);
            out.writeLeInt(vars.size());
            return true;
        case 10018: { // multi-block read: offset, buffer
            int off = in.readLeInt();
            Buffer b = buffers.get(Integer.valueOf(in.readLeInt()));
            if (b == null) {
                out.writeLeInt(NOBUFF);
                return true;
            }
            int n = Math.max(0, Math.min(MAXBLK, b.data.length - off));
            out.writeLeInt(0);
            out.writeLeInt(off);
            out.writeLeInt(n);
            out.writeLeInt(b.data.length);
            out.write(b.data, off, n);
            if (n == 0) {
                buffers.values().remove(b);
            }
            return true;
        }
        case 10020: { // multi-block write: offset, length, bytes still to come, buffer, bytes
            int off = in.readLeInt();
            int n = in.readLeInt();
            int rest = in.readLeInt();
            int id = in.readLeInt();
            Buffer b = buffers.get(Integer.valueOf(id));
            if (b != null && b.data == null) { // its length: this block and the bytes still to come
                b.data = new byte[Math.max(0, off + n + rest)];
            }
            if (b == null || off < 0 || n < 0 || off + n > b.data.length) {
                out.writeLeInt(b == null ? NOBUFF : BADADDR);
                return true;
            }
            in.readFully(b.data, off, n);
            int ret = 0;
            if (rest == 0) {
                ret = b.written();
                buffers.remove(Integer.valueOf(id));
            }
            out.writeLeInt(ret);
            if (ret != 0) {
                return true;
            }
            out.writeLeInt(id);
            out.writeLeInt(off);
            out.writeLeInt(n);
            return true;
        }
        }
        return false;
    }

    /** the variable of this module with that address; null for none */
    private Var mine(long addr) {
        Var v = find(owner.ctrl, addr);
        return v != null && vars.contains(v) ? v : null;
    }

    /** keeps a multi-block buffer; its id */
    int newBuffer(Buffer b) {
        int id = nextBuffer++;
        buffers.put(Integer.valueOf(id), b);
        return id;
    }
}
