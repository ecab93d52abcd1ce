package standin;

import at.dravovio.sys.common.module.CanModule;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the CAN module. Networks 0 ("CAN0") and 1
 * ("CAN1"), the controller itself node {@link #LOCAL_NODE} on each, remote nodes 2 to 5 with their
 * NMT states and an object dictionary that SDO writes fill. NMT commands set a node's state (start,
 * stop, pre-operational; a reset brings it back to pre-operational); the other CAN_NMT_* commands
 * change no state. SDO to file and file to SDO move an object's bytes to and from a file in the
 * stand-in's folder ({@link FtpFace#file}). An SDO access to a stopped node is refused (abort 0800
 * 0022) and the node sends an emergency (0x8130), which the emergency queue of its network then
 * holds: the emergency list takes all of them, receive emergency the oldest of the net or of one
 * node. Each net keeps its LMT mode (operation or configuration), which the LMT configuration
 * commands require.
 */
public class CanService extends Service {

    static final int BADNET = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_CAN;
    static final int BADNODE = M1ErrorConstants.M_E_BADADDR | M1ErrorConstants.M_ES_CAN;
    static final int BADNAME = M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_CAN;
    static final int BADCMD = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_CAN;
    static final int NOFILE = M1ErrorConstants.M_E_NOFILE | M1ErrorConstants.M_ES_CAN;
    static final int EMPTY = M1ErrorConstants.M_E_EMPTY | M1ErrorConstants.M_ES_CAN;
    /** NMT states as a node reports them */
    public static final int STOPPED = 0x04, OPERATIONAL = 0x05, PREOPERATIONAL = 0x7f;
    public static final int LOCAL_NODE = 1, KERNEL_RUNNING = 1;
    static final String[] NETS = { "CAN0", "CAN1" };

    /** net * 128 + node to its state */
    final Map<Integer, Integer> nodes = new HashMap<Integer, Integer>();
    /** net, node, index, subindex to the bytes written */
    final Map<String, byte[]> objects = new HashMap<String, byte[]>();
    /** per net: node id, error code */
    final List<List<int[]>> emergencies = new ArrayList<List<int[]>>();
    /** per net: LMT mode, CanModule.CAN_LMT_SM_GLOBAL_OPERATION_MODE or _CONFIG_MODE */
    final int[] lmtModes = new int[NETS.length];

    CanService(Controller ctrl) {
        super(ctrl, "CAN", "CAN");
        for (int net = 0; net < NETS.length; net++) {
            emergencies.add(new ArrayList<int[]>());
            for (int node = 2; node <= 5; node++) {
                nodes.put(Integer.valueOf(net * 128 + node), Integer.valueOf(PREOPERATIONAL));
            }
        }
    }

    private static boolean net(int net) {
        return net >= 0 && net < NETS.length;
    }

    private Integer node(int net, int node) {
        return nodes.get(Integer.valueOf(net * 128 + node));
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 102: // local node id
        case 106: // kernel state
        case 110: { // net name
            int net = in.readLeInt();
            out.writeLeInt(net(net) ? 0 : BADNET);
            if (proc == 110) {
                out.writeString(net(net) ? NETS[net] : "", 24);
            } else {
                out.writeLeInt(proc == 102 ? LOCAL_NODE : KERNEL_RUNNING);
            }
            return true;
        }
        case 104: { // node state
            int net = in.readLeInt();
            Integer s = node(net, in.readLeInt());
            out.writeLeInt(!net(net) ? BADNET : s == null ? BADNODE : 0);
            out.writeLeInt(s == null ? 0 : s.intValue());
            return true;
        }
        case 108: { // net number of a name
            String name = in.readString(24);
            int net = java.util.Arrays.asList(NETS).indexOf(name);
            out.writeLeInt(net < 0 ? BADNAME : 0);
            out.writeLeInt(net);
            return true;
        }
        case 112: // receive emergency: the oldest of the net
        case 114: { // receive emergency from device: the oldest of that node
            int net = in.readLeInt();
            int nb = proc == 114 ? in.readLeInt() : -1;
            int[] e = null;
            for (int[] q : net(net) ? emergencies.get(net) : new ArrayList<int[]>()) {
                if (nb < 0 || q[0] == nb) {
                    e = q;
                    break;
                }
            }
            if (e != null) {
                emergencies.get(net).remove(e);
            }
            boolean known = nb < 0 || node(net, nb) != null;
            out.writeLeInt(!net(net) ? BADNET : !known ? BADNODE : e == null ? EMPTY : 0);
            if (e != null) {
                if (proc == 112) {
                    out.writeLeInt(e[0]);
                }
                writeEmergency(out, e);
            }
            return true;
        }
        case 116: // sdo read
        case 118: // sdo write: the data is the rest of the call
        case 124: // sdo to file
        case 126: { // file to sdo
            int net = in.readLeInt();
            int nb = in.readLeInt();
            String key = net + "/" + nb + "/" + in.readLeInt() + "/" + in.readLeInt();
            File f = proc < 124 ? null : FtpFace.file(ctrl, in.readString(84));
            if (f == null) {
                in.readLeInt(); // length or timeout
            }
            Integer s = node(net, nb);
            byte[] data = objects.get(key);
            int abort = 0;
            int ret = !net(net) ? BADNET : s == null ? BADNODE : 0;
            if (ret != 0) {
                abort = 0x06020000; // no node, no object
            } else if (s.intValue() == STOPPED) {
                abort = 0x08000022; // no transfer in the present device state
                emergencies.get(net).add(new int[] { nb, 0x8130 });
            } else if (proc == 118) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int c; (c = in.read()) >= 0;) {
                    b.write(c);
                }
                objects.put(key, b.toByteArray());
            } else if (proc == 126) { // the file's bytes become the object's value
                if (f.isFile()) {
                    objects.put(key, Files.readAllBytes(f.toPath()));
                } else {
                    ret = NOFILE;
                }
            } else if (data == null) {
                abort = 0x06020000; // object does not exist
            } else if (proc == 124) { // the object's bytes to the file
                try {
                    Files.write(f.toPath(), data);
                } catch (IOException e) {
                    ret = NOFILE; // no such directory
                }
            }
            out.writeLeInt(ret);
            out.writeLeInt(abort == 0 ? 0 : 1); // error
            out.writeByte(abort >>> 24); // error class
            out.writeByte(abort >>> 16); // error code
            out.writeLeShort((short) abort); // additional code
            if (proc == 116) {
                byte[] d = abort == 0 ? data : new byte[0];
                out.writeLeInt(d.length);
                out.write(d);
            }
            return true;
        }
        case 120: // start node
        case 122: // stop node
        case 130: { // NMT command (its parameter changes nothing here)
            int net = in.readLeInt();
            int nb = in.readLeInt();
            int cmd = proc == 120 ? CanModule.CAN_NMT_STARTREMNODE
                    : proc == 122 ? CanModule.CAN_NMT_STOPREMNODE : in.readLeInt();
            boolean ok = node(net, nb) != null;
            int next = nmtState(cmd);
            if (ok && next > 0) {
                nodes.put(Integer.valueOf(net * 128 + nb), Integer.valueOf(next));
            }
            out.writeLeInt(!net(net) ? BADNET : !ok ? BADNODE : next < 0 ? BADCMD : 0);
            out.writeLeInt(0);
            return true;
        }
        case 128: { // emergency list of a net; reading empties it
            int net = in.readLeInt();
            List<int[]> l = net(net) ? emergencies.get(net) : new ArrayList<int[]>();
            out.writeLeInt(net(net) ? 0 : BADNET);
            out.writeLeInt(l.size());
            for (int[] e : l) {
                out.writeLeInt(e[0]);
                writeEmergency(out, e);
            }
            l.clear();
            return true;
        }
        case 132: { // LMT command, 8 data bytes: switch mode global; configure and store in configuration mode
            int net = in.readLeInt();
            int cmd = in.readLeInt();
            byte[] data = new byte[8];
            in.readFully(data);
            boolean known = cmd == CanModule.CAN_LMT_SM_GLOBAL || cmd == CanModule.CAN_LMT_CFG_MODULE_ID
                    || cmd == CanModule.CAN_LMT_CFG_BIT_TIME || cmd == CanModule.CAN_LMT_STORE_CFG;
            int ret = !net(net) ? BADNET : known ? 0 : BADCMD;
            int error = 0, specific = 0;
            if (ret != 0) {
                error = 0xff; // nothing done
            } else if (cmd == CanModule.CAN_LMT_SM_GLOBAL) {
                boolean mode = data[0] == CanModule.CAN_LMT_SM_GLOBAL_OPERATION_MODE
                        || data[0] == CanModule.CAN_LMT_SM_GLOBAL_CONFIG_MODE;
                if (mode) {
                    lmtModes[net] = data[0];
                }
                error = mode ? 0 : 1;
            } else if (lmtModes[net] != CanModule.CAN_LMT_SM_GLOBAL_CONFIG_MODE) {
                error = 0xff; // implementation specific:
                specific = 1; // not in configuration mode
            } else if (cmd == CanModule.CAN_LMT_CFG_MODULE_ID) {
                // The module id and the bit timing are only range-checked and kept nowhere, so a
                // later store configuration saves nothing, unlike an LMT slave, which keeps the
                // configured values and stores them.
                error = data[0] >= 1 && data[0] <= 127 ? 0 : 1; // module id out of range
            } else if (cmd == CanModule.CAN_LMT_CFG_BIT_TIME) {
                error = data[0] == 0 && data[1] >= 0 && data[1] <= 8 ? 0 : 1; // table 0, index 0 to 8
            }
            out.writeLeInt(ret);
            out.writeByte(cmd); // command specifier
            out.writeByte(error);
            out.writeByte(specific);
            out.write(new byte[5]); // additional info
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    /** The NMT state a command leaves a node in: 0 for a command that changes none, -1 for no command. */
    private static int nmtState(int cmd) {
        switch (cmd) {
        case CanModule.CAN_NMT_STARTREMNODE:
            return OPERATIONAL;
        case CanModule.CAN_NMT_STOPREMNODE:
            return STOPPED;
        case CanModule.CAN_NMT_ENTERPREOP:
        case CanModule.CAN_NMT_RESETNODE: // a reset node boots into pre-operational
        case CanModule.CAN_NMT_RESETCOMM:
            return PREOPERATIONAL;
        }
        return (cmd >= CanModule.CAN_NMT_SETUSERNMT && cmd <= CanModule.CAN_NMT_CLEAROVERRUN)
                || (cmd >= CanModule.CAN_NMT_RXPDORTRREQEST && cmd <= CanModule.CAN_NMT_SENDTIMESTAMP) ? 0 : -1;
    }

    /** An emergency's error code, error register and error field. */
    private static void writeEmergency(LeOutputStream out, int[] e) throws IOException {
        out.writeLeShort((short) e[1]);
        out.writeByte(0x11); // error register: generic, communication
        out.write(new byte[5]);
    }
}
