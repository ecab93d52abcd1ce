/*
 * Runs one short session against a controller. The remote controller object is built from the host
 * argument, and login happens only when that object reports it is needed. General information and
 * the module list are then read through the same object before logout. The module list comes from
 * a ResModule made by the controller's module factory, and the reply's return code is checked
 * before its entries are read.
 */
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.GeneralInfo;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.smi.ResGetModInfoLstReply;

import java.net.InetAddress;

/**
 * Connects to a controller, logs in, prints its general information and its software modules,
 * and logs out.
 * <p>
 * Usage: {@code ConnectExample host [udp|tcp] [user] [password]} (defaults: udp, admin, admin).
 */
public class ConnectExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ConnectExample host [udp|tcp] [user] [password]");
            // Exit status 2 is returned when there is no host argument, before any network access.
            System.exit(2);
        }
        // Only a second argument equal to "tcp" in any case, e.g. "TCP" or "Tcp", selects TCP; any
        // other value or none gives UDP.
        int protocol = args.length > 1 && args[1].equalsIgnoreCase("tcp") ? M1Target.TCP : M1Target.UDP;
        String user = args.length > 2 ? args[2] : "admin";
        String password = args.length > 3 ? args[3] : "admin";

        // The path is passed as an empty string and 3000 as the timeout.
        M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName(args[0]), "", protocol, 3000);
        if (ctrl.isLoginRequired()) {
            ctrl.login(user, password, "ConnectExample");
        }
        GeneralInfo info = ctrl.getGeneralInformation();
        System.out.println("cpu:         " + info.getCpuTypeInfo().getCpuTypeAsString());
        System.out.println("serial:      " + info.getSerialNumber());
        System.out.println("mSys:        " + info.getMSysVersionAsString());
        System.out.println("application: " + info.getApplicationName());
        System.out.println("boot device: " + info.getBootDevice());
        System.out.println("log file:    " + info.getLogFileName());

        ResModule res = ctrl.getModuleFactory().createResModule();
        System.out.println("modules:");
        ResGetModInfoLstReply list = res.getModInfoList();
        list.checkRetCode();
        for (Object o : list.getModInfoLst()) {
            // The list yields plain Objects, so each entry is cast to ModInfo.
            ModInfo m = (ModInfo) o;
            System.out.println("  " + m.getAppName() + " (" + m.getTypeName() + "), state " + m.getState());
        }
        ctrl.logout();
    }
}
