package at.dravovio.sys.m1.app;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.smi.SmiGetInfoReply;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stand-in for the host's module loader (the controller's VM): creates a software module from
 * its class name and starts it through the package-private {@link M1SwModule#initModule}.
 * Needs the native stand-in libmjsys on java.library.path.
 */
public final class ModuleLoader {

    private ModuleLoader() {
    }

    /**
     * Loads the class by name, creates the module and starts it with conf.
     * @return the started module, or null when initModule refused it (not registered, doInit
     *         failed)
     */
    public static M1SwModule load(String className, ModuleConfig conf) throws ReflectiveOperationException {
        Class<?> c = Class.forName(className);
        M1SwModule module = (M1SwModule) c.getDeclaredConstructor().newInstance();
        return module.initModule(conf) ? module : null;
    }

    /**
     * For a person trying it: {@code ModuleLoader CLASS NAME [TYPE]} starts the module, then
     * reads SMI commands from standard input and sends them to the module through its own
     * M1Target face ({@code getModuleFactory().createSwModule(NAME, 2)}): getinfo, eoi, run, stop,
     * reset, debug N, deinit. Ends at deinit or the end of input.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: ModuleLoader CLASS NAME [TYPE]");
            System.exit(2);
        }
        String name = args[1];
        ModuleConfig conf = new ModuleConfig(name, args.length > 2 ? args[2] : "JAVA", 0, 0, 0, 0);
        M1SwModule module = load(args[0], conf);
        if (module == null) {
            System.err.println(name + ": not started");
            System.exit(1);
        }
        System.out.println(name + " started, state " + module.getState().getResState());

        SwModule sw = module.getModuleFactory().createSwModule(name, 2);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean done = false;
        while (!done && (line = in.readLine()) != null) {
            String[] cmd = line.trim().split("\\s+");
            int rc;
            try {
                if (cmd[0].equals("getinfo")) {
                    SmiGetInfoReply info = sw.getinfo();
                    System.out.println(info.getName() + " " + info.getDescription() + " "
                            + info.getVersionCode() + " state " + info.getState()
                            + " debug " + info.getDebugMode());
                    continue;
                } else if (cmd[0].equals("eoi")) {
                    rc = sw.endOfInit();
                } else if (cmd[0].equals("run")) {
                    rc = sw.run();
                } else if (cmd[0].equals("stop")) {
                    rc = sw.stop();
                } else if (cmd[0].equals("reset")) {
                    rc = sw.reset();
                } else if (cmd[0].equals("debug") && cmd.length > 1) {
                    rc = sw.setDebug(Integer.parseInt(cmd[1]));
                } else if (cmd[0].equals("deinit")) {
                    rc = sw.deinit();
                    done = rc == 0;
                } else {
                    if (cmd[0].length() > 0) {
                        System.out.println("commands: getinfo eoi run stop reset debug N deinit");
                    }
                    continue;
                }
            } catch (IOException e) {
                System.out.println(cmd[0] + ": " + e.getMessage());
                continue;
            }
            System.out.println(cmd[0] + ": " + (rc == 0 ? "ok" : "refused 0x" + Integer.toHexString(rc))
                    + ", state " + module.getState().getResState());
        }
        if (!done) {
            sw.deinit();
        }
        sw.disConnect();
    }
}
