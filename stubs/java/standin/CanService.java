package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the CAN module. Networks 0 ("CAN0") and 1
 * ("CAN1"), the controller itself node {@link #LOCAL_NODE} on each, remote nodes 2 to 5 with their
 * NMT states and an object dictionary that SDO writes fill. An SDO access to a stopped node is
 * refused (abort 0800 0022) and the node sends an emergency (0x8130), which the emergency list of
 * its network then holds.
 */
public class CanService extends Service {

    static final int BADNET = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_CAN;
    static final int BADNODE = M1ErrorConstants.M_E_BADADDR | M1ErrorConstants.M_ES_CAN;
    static final int BADNAME = M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_CAN;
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
        case 116: // sdo read
        case 118: { // sdo write: the data is the rest of the call
            int net = in.readLeInt();
            int nb = in.readLeInt();
            String key = net + "/" + nb + "/" + in.readLeInt() + "/" + in.readLeInt();
            in.readLeInt(); // length or timeout
            Integer s = node(net, nb);
            byte[] data = objects.get(key);
            int abort = 0;
            if (s != null && s.intValue() == STOPPED) {
                abort = 0x08000022; // no transfer in the present device state
                emergencies.get(net).add(new int[] { nb, 0x8130 });
            } else if (proc == 118) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int c; (c = in.read()) >= 0;) {
                    b.write(c);
                }
                objects.put(key, b.toByteArray());
            } else if (data == null) {
                abort = 0x06020000; // object does not exist
            }
            out.writeLeInt(!net(net) ? BADNET : s == null ? BADNODE : 0);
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
        case 122: { // stop node
            int net = in.readLeInt();
            int nb = in.readLeInt();
            boolean ok = node(net, nb) != null;
            if (ok) {
                nodes.put(Integer.valueOf(net * 128 + nb), Integer.valueOf(proc == 120 ? OPERATIONAL : STOPPED));
            }
            out.writeLeInt(!net(net) ? BADNET : ok ? 0 : BADNODE);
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
                out.writeLeShort((short) e[1]);
                out.writeByte(0x11); // error register: generic, communication
                out.write(new byte[5]);
            }
            l.clear();
            return true;
        }
        }
        return super.call(proc, in, out);
    }
}
