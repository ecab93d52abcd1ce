package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the controller stand-in (not the device): the MOD module (software module management)
 * over the stand-in's folder ({@link FtpFace#file}). The configuration is mconfig.ini in the boot
 * directory; copy configuration loads it to the RAM disk (150: under a name of its own, which the
 * progress polling reports at the end; the older 112: as mconfig.ini) and stores it from there.
 */
class ModService extends Service {

    static final int NOFILE = M1ErrorConstants.M_E_NOFILE | M1ErrorConstants.M_ES_MOD;
    static final int PARM = M1ErrorConstants.M_E_PARM | M1ErrorConstants.M_ES_MOD;
    static final int BADCOPY = M1ErrorConstants.M_E_BADCOPY | M1ErrorConstants.M_ES_MOD;

    static final String MCONFIG = "mconfig.ini";
    /** copy configuration modes: to the RAM disk, from the RAM disk, progress of a running copy */
    static final int CFG_LOAD = 1, CFG_STORE = 2, CFG_PROGRESS = 3;

    /** the running configuration copies (150): handle to unique reference and file name */
    private final Map<Integer, String[]> copies = new HashMap<Integer, String[]>();
    private int nextHandle = 1;
    /** install, remove, reboot, format, boot parameters, date, update, nvReset, lock, set configuration */
    final ModManager manager;

    ModService(Controller ctrl) {
        super(ctrl, "MOD", "MOD");
        manager = new ModManager(ctrl);
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 100: // install, install a Java module
        case 102:
        case 106: // remove
        case 114: // lock
        case 126: // set date
        case 128: // get and set boot parameters
        case 130:
        case 132: // nvReset
        case 134: // reboot
        case 136: // format and its progress, also 64 bit
        case 144:
        case 154:
        case 156:
        case 138: // update software
        case 146: // set configuration
        case 148: // check file name
            return manager.call(proc, in, out);
        case 110: { // configuration changed: a change in SYSTEM takes effect at the next boot
            String section = in.readString(16);
            in.readString(16); // group or key
            in.readLeInt(); // change, add or delete
            int line = in.readLeInt();
            out.writeLeInt(section.length() > 0 ? 0 : PARM);
            out.writeLeInt("SYSTEM".equals(section) ? 1 : 0);
            out.writeLeInt(line);
            return true;
        }
        case 112: // copy configuration, the older call: no progress
            out.writeLeInt(copyConfig(in.readLeInt(), MCONFIG));
            return true;
        case 116: { // copy file
            in.readLeInt();
            File from = FtpFace.file(ctrl, in.readString(84));
            File to = FtpFace.file(ctrl, in.readString(84));
            out.writeLeInt(copy(from, to));
            out.writeLeInt((int) to.length());
            return true;
        }
        case 140: { // file info: time stamp in seconds and size
            in.readLeInt();
            String path = in.readString(84);
            File f = FtpFace.file(ctrl, path + in.readString(16));
            out.writeLeInt(f.isFile() ? 0 : NOFILE);
            out.writeLeInt((int) (f.lastModified() / 1000));
            out.writeLeInt((int) f.length());
            out.write(new byte[2 * 4]);
            return true;
        }
        case 150: { // copy configuration: started by load or store, then polled for its progress
            int mode = in.readLeInt();
            int handle = in.readLeInt();
            int unique = in.readLeInt();
            in.readLeInt(); // external
            String name = in.readString(84);
            int ret = 0;
            boolean done = false;
            if (mode == CFG_PROGRESS) {
                String[] copy = copies.get(Integer.valueOf(handle));
                if (copy != null && copy[0].equals(String.valueOf(unique))) {
                    copies.remove(Integer.valueOf(handle));
                    name = copy[1];
                    done = true;
                } else {
                    ret = PARM;
                }
            } else {
                handle = nextHandle++;
                if (mode == CFG_LOAD) {
                    name = "mcfg" + handle + ".ini"; // a name of its own: a pending store keeps its copy
                }
                ret = copyConfig(mode, name);
                if (ret == 0) {
                    unique = (int) System.nanoTime() & 0x7fffffff;
                    copies.put(Integer.valueOf(handle), new String[] { String.valueOf(unique), name });
                }
            }
            out.writeLeInt(ret);
            out.writeLeInt(handle);
            out.writeLeInt(unique);
            out.writeByte(done ? 100 : 0); // progress
            out.writeByte(0); // file lock
            out.writeBoolean(!done); // in operation
            out.writeByte(0);
            out.writeString(name, 84);
            out.write(new byte[84 + 8]);
            return true;
        }
        }
        return super.call(proc, in, out);
    }

    /** Loads the configuration to the RAM disk under name, or stores it from there. */
    private int copyConfig(int mode, String name) throws IOException {
        File config = FtpFace.file(ctrl, MCONFIG);
        File ram = FtpFace.file(ctrl, FtpFace.RAM_DIR + name);
        if (mode == CFG_LOAD) {
            return copy(config, ram);
        }
        if (mode == CFG_STORE) {
            int ret = copy(ram, config);
            if (ret == 0) {
                ControllerLog.append(ctrl, "tMod", "INFO", "configuration " + MCONFIG + " stored");
            }
            return ret;
        }
        return PARM;
    }

    static int copy(File from, File to) {
        if (!from.isFile()) {
            return NOFILE;
        }
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return BADCOPY;
        }
    }
}
