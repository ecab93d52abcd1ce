package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

/**
 * Part of the controller stand-in (not the device): the RES module, program 0x20001000: login and
 * logout with the stand-in's users, system info and the module numbers; what it tells about the
 * module table, the tasks and the resources comes from {@link ResInfo}, the broadcast calls are
 * {@link ResBroadcast}'s.
 */
class ResService extends Service {

    static final int BADLOGIN = M1ErrorConstants.M_E_BADLOGIN | M1ErrorConstants.M_ES_RES;
    static final int NOTFOUND = M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_RES;

    /** the mSys version the stand-in reports */
    static final int[] MSYS_VERSION = { 3, 70, 2 };

    private final Random random = new Random();

    /** the module directory and the resources that RES reports */
    final ResInfo resources;

    ResService(Controller ctrl) {
        super(ctrl, "RES", "RES");
        version = 3;
        resources = new ResInfo(ctrl);
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 104: // module info by name
        case 106: // module info list
        case 116: // extended module info, the children of a task, the tasks of a module
        case 120:
        case 122:
        case 144: // memory info, its list and their 64-bit forms
        case 146:
        case 148:
        case 150:
        case 188: // IO channel info, its list and the IO users
        case 190:
        case 196:
        case 226: // library info list
            return resources.call(proc, in, out);
        case 112: { // getModNb
            Service s = ctrl.module(in.readString(12));
            out.writeLeInt(s == null ? NOTFOUND : 0);
            out.writeLeInt(s == null ? 0 : s.prog);
            out.writeLeShort((short) Controller.UDP_PORT);
            out.writeLeShort((short) Controller.TCP_PORT);
            return true;
        }
        case 282: // system info
            writeSysInfo(out);
            return true;
        case 320: // extended ping and the calls sent by broadcast
        case 322:
        case 324:
        case 326:
            return ResBroadcast.call(ctrl, proc, in, out);
        case 284: { // login with the MD5 of the password
            in.skipBytes(12 + 12);
            String user = in.readString(20);
            byte[] md5 = new byte[16];
            in.readFully(md5);
            boolean ok = ctrl.users.containsKey(user) && Arrays.equals(md5, md5(ctrl.users.get(user)));
            ControllerLog.append(ctrl, "tRes", ok ? "INFO" : "ERROR", "login " + user + (ok ? "" : " refused"));
            out.writeLeInt(ok ? 0 : BADLOGIN);
            out.writeLeInt(ok ? 3 : 0); // security level
            out.writeLeLong(ok ? 0xffffffffL : 0); // permission
            writeAuthentication(out);
            return true;
        }
        case 290: { // extended login, plain password
            in.readLeInt();
            String user = in.readString(20);
            String password = in.readString(16);
            boolean ok = password.equals(ctrl.users.get(user));
            out.writeLeInt(ok ? 0 : BADLOGIN);
            out.writeLeInt(ok ? 3 : 0);
            writeAuthentication(out);
            out.write(new byte[128]); // user data
            return true;
        }
        case 286: // logout
        case 292: // extended logout
            out.writeLeInt(0);
            return true;
        }
        return super.call(proc, in, out);
    }

    /**
     * The credential for later calls: flavour AUTH_SHORT and an 8 byte token, in XDR.
     */
    private void writeAuthentication(LeOutputStream out) throws IOException {
        byte[] auth = new byte[128];
        auth[3] = 2;
        auth[7] = 8;
        for (int i = 8; i < 16; i++) {
            auth[i] = (byte) random.nextInt();
        }
        out.writeLeInt(16);
        out.write(auth);
    }

    void writeSysInfo(LeOutputStream out) throws IOException {
        out.writeLeInt(0);
        out.writeLeInt(0); // cpu switch
        out.writeLeInt(1); // processor number
        out.writeLeInt(ctrl.restartCount);
        out.writeInt(0x7f000001); // ip address
        out.writeLeInt(ctrl.cpuType);
        out.writeLeInt(0); // cpu variant
        out.writeString(ctrl.serial, 12);
        for (int i = 0; i < 3; i++) {
            out.writeLeInt(MSYS_VERSION[i]); // mCore version
        }
        out.writeLeInt(0);
        for (int i = 0; i < 3; i++) {
            out.writeLeInt(MSYS_VERSION[i]);
        }
        out.writeLeInt(0);
        out.writeString(ctrl.name, 24); // application name
        out.writeLeInt(3); // security level
        out.writeLeInt(ctrl.users.isEmpty() ? 0 : 1); // login required
        writeTM(out, ctrl.now());
        out.write(new byte[20 * 4]);
    }

    /** struct tm as the controller writes it */
    static void writeTM(LeOutputStream out, Calendar c) throws IOException {
        out.writeLeInt(c.get(Calendar.SECOND));
        out.writeLeInt(c.get(Calendar.MINUTE));
        out.writeLeInt(c.get(Calendar.HOUR_OF_DAY));
        out.writeLeInt(c.get(Calendar.DAY_OF_MONTH));
        out.writeLeInt(c.get(Calendar.MONTH));
        out.writeLeInt(c.get(Calendar.YEAR) - 1900);
        out.writeLeInt(c.get(Calendar.DAY_OF_WEEK) - 1);
        out.writeLeInt(c.get(Calendar.DAY_OF_YEAR) - 1);
        out.writeLeInt(0);
    }

    static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
