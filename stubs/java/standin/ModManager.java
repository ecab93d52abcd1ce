package standin;

import at.dravovio.sys.common.module.ModModule;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.smi.BootInfo;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the controller stand-in (not the device): the software management procedures of the MOD
 * module: install and remove modules of the module table, reboot, format a partition and its
 * progress, get and set the boot parameters, set the date, update the software, check a file
 * name, nvReset, lock and set configuration. It keeps the objects locked: MOD_OBJ_LOCK locks one
 * (LOCKED while it is), MOD_OBJ_UNLOCK releases it.
 */
class ModManager {

    static final int INSTALL = M1ErrorConstants.M_E_INSTALL | M1ErrorConstants.M_ES_MOD;
    static final int BADNAME = M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_MOD;
    static final int NOTSUPP = M1ErrorConstants.M_E_NOTSUPP | M1ErrorConstants.M_ES_MOD;
    static final int NOBLOCKDEV = M1ErrorConstants.M_E_NOBLOCKDEV | M1ErrorConstants.M_ES_MOD;
    static final int LOCKED = M1ErrorConstants.M_E_LOCKED | M1ErrorConstants.M_ES_MOD;

    private final Controller ctrl;
    /** the boot parameters; the INFO module reports device, file and script from them */
    private BootInfo boot;
    /** the partitions formatted, with their size (the format is done at once) */
    private final Map<String, Long> formatted = new HashMap<String, Long>();
    /** the objects locked */
    private final Set<Integer> locked = new HashSet<Integer>();
    /** the configuration set last */
    String configFile = ModService.MCONFIG;

    ModManager(Controller ctrl) {
        this.ctrl = ctrl;
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        switch (proc) {
        case 100: // install
        case 102: { // install a Java module: the same, then its main class
            in.readString(84); // path
            String file = in.readString(12);
            String name = in.readString(12);
            int index = in.readLeInt();
            in.readLeInt(); // identity
            int memPart = in.readLeInt();
            in.readLeInt(); // task priority
            int debug = in.readLeInt();
            boolean ok = name.length() > 0 && ctrl.module(name) == null;
            if (ok) {
                AppService s = new AppService(ctrl, name, file, index, memPart);
                s.state = Service.EOI; // initialised, waiting for its end of init
                s.debugMode = debug;
                ctrl.addModule(s);
            }
            out.writeLeInt(ok ? 0 : INSTALL);
            return true;
        }
        case 106: { // remove an application module
            Service s = ctrl.module(in.readString(12));
            int ret = s == null ? BADNAME : s instanceof AppService ? 0 : NOTSUPP;
            if (ret == 0) {
                ctrl.removeModule(s.name);
            }
            out.writeLeInt(ret);
            return true;
        }
        case 134: // reboot: the controller restarts before it answers
            ctrl.setAnswering(true, true);
            throw new Controller.NoReply();
        case 136: // format
        case 154: { // format, 64 bit
            ResInfo.Partition p = partition(in.readString(84));
            out.writeLeInt(p == null ? NOBLOCKDEV : 0);
            if (p != null) {
                p.free = p.size;
                formatted.put(p.name, Long.valueOf(p.size));
                out.writeLeInt(0); // reboot
                if (proc == 136) {
                    out.writeLeInt((int) p.size);
                } else {
                    out.writeLeLong(p.size);
                }
            }
            return true;
        }
        case 144: // progress of a format
        case 156: { // the same, 64 bit
            ResInfo.Partition p = partition(in.readString(84));
            out.writeLeInt(p == null ? NOBLOCKDEV : 0);
            if (p != null) {
                Long done = formatted.get(p.name);
                long size = done == null ? 0 : done.longValue();
                out.writeLeInt(0); // reboot
                if (proc == 144) {
                    out.writeLeInt((int) size);
                    out.writeLeInt((int) size);
                } else {
                    out.writeLeLong(size);
                    out.writeLeLong(size);
                    out.write(new byte[32 * 4]);
                }
            }
            return true;
        }
        case 126: // set date
            ctrl.clockOffset = in.readTM().getTimeInMillis() - System.currentTimeMillis();
            out.writeLeInt(0);
            return true;
        case 128: // get boot parameters
            out.writeLeInt(0);
            boot().writeTo(out);
            return true;
        case 130: { // set boot parameters: they take effect at the next boot
            boot = new BootInfo();
            boot.readFrom(in);
            InfoService info = (InfoService) ctrl.module("INFO");
            info.bootDevice = boot.getBootDevice();
            info.bootFile = boot.getBootFile();
            info.startScript = boot.getStartScript();
            out.writeLeInt(0);
            out.writeLeInt(1); // reboot
            return true;
        }
        case 138: { // update the software from a file
            in.readLeInt(); // handle
            in.readLeInt(); // flags
            // This stub only checks that the file exists; the device installs the update, but this
            // stub changes no software.
            boolean ok = FtpFace.file(ctrl, in.readString(84)).isFile();
            out.writeLeInt(ok ? 0 : ModService.NOFILE);
            out.writeLeInt(ok ? 1 : 0); // reboot
            return true;
        }
        case 148: { // check a file name
            in.readLeInt(); // type
            String name = in.readString(256);
            boolean ok = name.length() > 0 && !name.matches(".*[*?\"<>|].*");
            out.writeLeInt(0);
            out.writeString(name, 256);
            out.writeLeInt(ok ? 0 : BADNAME);
            out.write(new byte[3 * 4]);
            return true;
        }
        case 132: { // nvReset: clears the non-volatile memory
            in.readLeInt(); // mode
            ResInfo.Partition p = partition("/nvram0");
            // Only the free count is reset; the device clears its non-volatile memory, but this
            // stub deletes no stored data.
            p.free = p.size;
            out.writeLeInt(0);
            out.writeLeInt(1); // reboot
            return true;
        }
        case 114: { // lock or unlock an object (MOD_OBJ_LOCK, MOD_OBJ_UNLOCK)
            int mode = in.readLeInt();
            Integer object = Integer.valueOf(in.readLeInt());
            int ret = 0;
            if (mode == ModModule.MOD_OBJ_UNLOCK) {
                locked.remove(object);
            } else if (mode != ModModule.MOD_OBJ_LOCK) {
                ret = ModService.PARM;
            } else if (!locked.add(object)) {
                ret = LOCKED;
            }
            out.writeLeInt(ret);
            return true;
        }
        case 146: { // set configuration
            String file = in.readString(84);
            boolean ok = FtpFace.file(ctrl, file).isFile();
            if (ok) {
                configFile = file;
            }
            out.writeLeInt(ok ? 0 : ModService.NOFILE);
            return true;
        }
        }
        return false;
    }

    private ResInfo.Partition partition(String name) {
        return ((ResService) ctrl.programs.get(Integer.valueOf(Controller.RES_PROG))).resources.partition(name);
    }

    private BootInfo boot() {
        if (boot == null) {
            InfoService info = (InfoService) ctrl.module("INFO");
            boot = new BootInfo(info.bootDevice, "host", ctrl.name, "127.0.0.1", "", "127.0.0.1", "", info.bootFile,
                    info.startScript, "", "", "", 0, 0);
        }
        return boot;
    }
}
