package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Part of the controller stand-in (not the device): the RES procedures that PC tools send by
 * broadcast to find and commission controllers (extended ping 320, set IP 322, flash LED 324,
 * name to IP 326), answered from the stand-in's own name, serial number, address and version.
 * A request meant for another controller gets no reply, as on the device.
 */
final class ResBroadcast {

    private ResBroadcast() {
    }

    static boolean call(Controller ctrl, int proc, LeInputStream in, LeOutputStream out) throws IOException {
        byte[] own = ctrl.address.getAddress();
        switch (proc) {
        case 320: { // extended ping, also the search call: IP filter (-1: all), filter, reply type
            byte[] filter = new byte[4];
            in.readFully(filter);
            if (!Arrays.equals(filter, new byte[] { -1, -1, -1, -1 }) && !Arrays.equals(filter, own)) {
                throw new Controller.NoReply();
            }
            out.writeLeInt(0);
            out.writeString(ctrl.serial, 12); // product number
            for (int i = 0; i < 3; i++) {
                out.writeLeInt(ResService.MSYS_VERSION[i]);
            }
            out.writeLeInt(3); // release
            out.writeString(ctrl.name, 20);
            out.writeLeInt(0); // mode
            out.writeByte(0); // fixed address, no DHCP
            out.write(new byte[11]);
            return true;
        }
        case 322: { // set IP address: product number, current address, new address
            String prodNb = in.readString(12);
            byte[] current = new byte[4];
            in.readFully(current);
            if (!prodNb.equals(ctrl.serial) || !Arrays.equals(current, own)) {
                throw new Controller.NoReply();
            }
            // This stub answers success but keeps its own address, unlike the device, which takes
            // the new one.
            out.writeLeInt(0);
            out.write(new byte[16]);
            return true;
        }
        case 324: // flash LED: product number
            if (!in.readString(12).equals(ctrl.serial)) {
                throw new Controller.NoReply();
            }
            // No LED flashes in this stub.
            out.writeLeInt(0);
            out.write(new byte[16]);
            return true;
        case 326: // name to IP
            if (!in.readString(20).equalsIgnoreCase(ctrl.name)) {
                throw new Controller.NoReply();
            }
            out.writeLeInt(0);
            out.writeLeInt(ByteBuffer.wrap(own).getInt());
            out.write(new byte[16]);
            return true;
        }
        return false;
    }
}
