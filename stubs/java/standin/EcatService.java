package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the controller stand-in (not the device): the ECAT module (EtherCAT master). One
 * interface, network 0, with three slaves at the addresses 1001 to 1003 that a bus scan finds;
 * before the scan the slaves are unknown. Each slave has a small CoE object dictionary (device
 * type 0x1000, device name 0x1008, identity 0x1018, a settings object 0x8000) whose values SDO
 * reads and writes reach; only the settings object can be written.
 */
public class EcatService extends Service {

    static final int BADNET = M1ErrorConstants.M_E_PARM;
    static final int BADSLAVE = M1ErrorConstants.M_E_BADADDR;
    static final int BADOBJECT = M1ErrorConstants.M_E_BADELEM;
    static final int FIRST_SLAVE = 1001, SLAVES = 3, VENDOR = 0x0000049a;
    static final int UDINT = 0x0007, UINT = 0x0006, VISIBLE_STRING = 0x0009;

    static class Obj {
        final String name;
        final int dataType;
        final int code; // 7 variable, 9 record
        final TreeMap<Integer, byte[]> entries = new TreeMap<Integer, byte[]>();

        Obj(String name, int dataType, int code) {
            this.name = name;
            this.dataType = dataType;
            this.code = code;
        }
    }

    /** per slave (address - FIRST_SLAVE): index to object */
    final List<Map<Integer, Obj>> slaves = new ArrayList<Map<Integer, Obj>>();
    /** slaves found by the last scan */
    int found = 0;

    EcatService(Controller ctrl) {
        super(ctrl, "ECAT", "ECAT");
        for (int i = 0; i < SLAVES; i++) {
            Map<Integer, Obj> od = new TreeMap<Integer, Obj>();
            put(od, 0x1000, "Device type", UDINT, 7, 0, le(0x00001389));
            put(od, 0x1008, "Device name", VISIBLE_STRING, 7, 0, ("IO" + (i + 1)).getBytes());
            put(od, 0x1018, "Identity", UDINT, 9, 0, new byte[] { 4 });
            put(od, 0x1018, null, UDINT, 9, 1, le(VENDOR));
            put(od, 0x1018, null, UDINT, 9, 2, le(0x1000 + i));
            put(od, 0x1018, null, UDINT, 9, 3, le(0x00010000));
            put(od, 0x1018, null, UDINT, 9, 4, le(5000 + i));
            put(od, 0x8000, "Settings", UINT, 9, 0, new byte[] { 1 });
            put(od, 0x8000, null, UINT, 9, 1, new byte[2]);
            slaves.add(od);
        }
    }

    private static void put(Map<Integer, Obj> od, int index, String name, int type, int code, int sub, byte[] v) {
        Obj o = od.get(Integer.valueOf(index));
        if (o == null) {
            o = new Obj(name, type, code);
            od.put(Integer.valueOf(index), o);
        }
        o.entries.put(Integer.valueOf(sub), v);
    }

    private static byte[] le(int v) {
        return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
    }

    private Map<Integer, Obj> slave(int adr) {
        int i = adr - FIRST_SLAVE;
        return i >= 0 && i < found ? slaves.get(i) : null;
    }

    /** return code and the four header words (error code, count, two reserved) */
    private static void header(LeOutputStream out, int ret, int count) throws IOException {
        out.writeLeInt(ret);
        if (ret == 0) {
            out.writeLeInt(0);
            out.writeLeInt(count);
            out.writeLeInt(0);
            out.writeLeInt(0);
        }
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 100: // interfaces
            out.writeLeInt(0);
            out.writeLeInt(1);
            out.writeLeInt(0);
            out.writeLeInt(0); // net number
            out.writeString("ecat0", 8);
            out.write(new byte[] { 0x02, 0, 0, 0, 0x01, 0x01 });
            out.write(new byte[6]);
            return true;
        case 102: { // scan
            int net = in.readLeInt();
            if (net == 0) {
                found = SLAVES;
            }
            out.writeLeInt(net == 0 ? 0 : BADNET);
            out.writeLeInt(found);
            out.write(new byte[3 * 4]);
            return true;
        }
        case 104: { // slave info
            int net = in.readLeInt();
            int adr = in.readLeInt();
            Map<Integer, Obj> od = net == 0 ? slave(adr) : null;
            out.writeLeInt(net != 0 ? BADNET : od == null ? BADSLAVE : 0);
            if (od != null) {
                Obj id = od.get(Integer.valueOf(0x1018));
                for (int sub : new int[] { 1, 2, 4, 3 }) { // vendor, product, serial, revision
                    out.write(id.entries.get(Integer.valueOf(sub)));
                }
                out.writeLeShort((short) 0x0003); // port state
                out.writeLeShort((short) 0); // alias
                out.writeLeInt(1); // dc
                out.writeLeInt(1); // dc 64 bit
                out.write(new byte[5 * 4]);
            }
            return true;
        }
        case 110: // sdo read
        case 112: // sdo write
        case 114: // object dictionary: list type 1 all, from an index on
        case 116: // object description
        case 118: { // object entry
            int net = in.readLeInt();
            Map<Integer, Obj> od = net == 0 ? slave(in.readLeInt()) : null;
            int index = in.readLeInt();
            int sub = proc == 116 ? 0 : in.readLeInt();
            in.skipBytes(16);
            if (od == null) {
                out.writeLeInt(net != 0 ? BADNET : BADSLAVE);
                return true;
            }
            if (proc == 114) { // index is the list type here, sub the first index
                List<Integer> l = new ArrayList<Integer>(((TreeMap<Integer, Obj>) od).tailMap(Integer.valueOf(sub)).keySet());
                // Only list type 1, all objects, is answered here. Any other type gets BADOBJECT,
                // though CoE also defines lists of the objects mappable to receive or transmit
                // PDOs and of those for backup and for settings.
                header(out, index == 1 ? 0 : BADOBJECT, l.size());
                if (index == 1) {
                    out.writeLeInt(l.size());
                    for (Integer i : l) {
                        out.writeLeShort(i.shortValue());
                    }
                }
                return true;
            }
            Obj o = od.get(Integer.valueOf(index));
            byte[] v = o == null ? null : o.entries.get(Integer.valueOf(sub));
            if (o == null || (proc != 116 && v == null) || (proc == 112 && index < 0x8000)) {
                out.writeLeInt(BADOBJECT); // no such entry, or a read-only one written
            } else if (proc == 110) {
                header(out, 0, v.length);
                out.writeLeInt(0); // slave address
                out.writeLeInt(v.length);
                out.write(v);
            } else if (proc == 112) {
                int len = in.readLeInt();
                byte[] d = new byte[Math.max(0, Math.min(len, in.available()))];
                in.readFully(d);
                // The written bytes replace the entry whatever their length, and later reads
                // return them as stored. A CoE slave instead aborts a download whose length does
                // not match the entry's data type.
                o.entries.put(Integer.valueOf(sub), d);
                header(out, 0, d.length);
            } else if (proc == 116) {
                header(out, 0, 1);
                out.writeLeShort((short) index);
                out.writeLeShort((short) o.dataType);
                out.writeByte(o.code);
                out.writeByte(0); // category
                out.writeByte(o.entries.size() - 1); // highest subindex
                out.writeLeShort((short) (o.name.length() + 1));
                out.writeString(o.name, o.name.length() + 1);
            } else {
                header(out, 0, 1);
                out.writeLeShort((short) index);
                out.writeByte(sub);
                out.writeByte(0x07); // value info
                out.writeLeShort((short) (o.code == 9 && sub == 0 ? 0x0005 : o.dataType)); // sub 0: USINT
                out.writeLeShort((short) (v.length * 8));
                out.writeByte(index >= 0x8000 ? 0x3f : 0x07); // read/write or read only
                out.write(new byte[4 * 4]);
                out.writeLeShort((short) 0); // unit type
                out.writeLeShort((short) v.length);
                out.write(v);
            }
            return true;
        }
        }
        return super.call(proc, in, out);
    }
}
