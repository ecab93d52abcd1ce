package at.dravovio.sys.m1.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.net.MsysVersion;
import at.dravovio.sys.common.smi.ResGetModNbCall;
import at.dravovio.sys.common.smi.SmiGetInfoReply;
import at.dravovio.sys.m1.util.ResMod;

import java.util.Vector;

import org.junit.Test;

/**
 * T1 and T2 on the native stand-in: the stand-in loader starts the example module, whose SMI
 * calls come over SmiClient connections from a module's own M1Target face.
 */
public class SmiModuleTest {

    private static M1SwModule start(String name) throws Exception {
        // load returns null when the module is not started, as happens for a taken name.
        M1SwModule module = ModuleLoader.load("ExampleModule", new ModuleConfig(name, "EXAMPLE", 0, 0, 0, 0));
        assertNotNull(name + " started", module);
        return module;
    }

    /** the example's cycle count (the example lives in the default package) */
    private static int cycles(M1SwModule module) throws Exception {
        // A class in the default package cannot be named from here, so its method is found by
        // reflection.
        return ((Integer) module.getClass().getMethod("getCycles").invoke(module)).intValue();
    }

    private static int state(SwModule sw) throws Exception {
        return sw.getinfo().getState();
    }

    /** T1: SMI calls move the module through end of init, run, stop, reset and deinit. */
    @Test(timeout = 20000)
    public void smiCallsMoveTheModuleThroughItsStates() throws Exception {
        M1SwModule module = start("t1mod");
        // A client for the module by name; calls go over SMI, not to the object directly.
        SwModule sw = module.getModuleFactory().createSwModule("t1mod", 2);

        SmiGetInfoReply info = sw.getinfo();
        assertEquals("t1mod", info.getName());
        assertEquals(ResMod.RES_S_EOI, info.getState());

        // stop is refused before end of init, and the state stays
        assertEquals(SmiServer.SMI_E_FAILED, sw.stop());
        assertEquals(ResMod.RES_S_EOI, state(sw));

        assertEquals(0, sw.endOfInit());
        assertEquals(ResMod.RES_S_RUN, state(sw));
        assertEquals(0, sw.stop());
        assertEquals(ResMod.RES_S_STOP, state(sw));
        assertEquals(0, sw.run());
        assertEquals(ResMod.RES_S_RUN, state(sw));
        // run while running is refused
        assertEquals(SmiServer.SMI_E_FAILED, sw.run());
        assertEquals(0, sw.setDebug(3));
        assertEquals(3, sw.getinfo().getDebugMode());
        assertEquals(0, sw.reset());
        assertEquals(ResMod.RES_S_EOI, state(sw));

        assertEquals(0, sw.deinit());
        sw.disConnect();
        // the module leaves the registry right after its reply: then RES has no number for it
        long until = System.currentTimeMillis() + 5000;
        ResModule res = module.getModuleFactory().getWorkingResModule();
        // Polls up to 5 s, because the module leaves the registry only after its deinit reply. The
        // loop ends when RES no longer returns 0 or when time runs out.
        while (res.getModNb(new ResGetModNbCall("t1mod")).getRetCode() == 0
                && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        // Module number 0 means RES has no module of that name.
        assertEquals(0, module.getModuleFactory().createSwModule("t1mod", 2).getModuleNb());
    }

    /** A second module under a name already registered is not started. */
    @Test(timeout = 20000)
    public void aTakenNameIsNotStarted() throws Exception {
        M1SwModule first = start("t1dup");
        // Only the name matches the first module's config, and that is enough for the load to be
        // refused.
        assertNull(ModuleLoader.load("ExampleModule", new ModuleConfig("t1dup", "EXAMPLE", 1, 0, 0, 0)));
        // The module is deinitialised so its name leaves the registry.
        assertEquals(0, first.getModuleFactory().createSwModule("t1dup", 2).deinit());
    }

    /** T2: one module runs, stops and reads another through createSwModule. */
    @Test(timeout = 20000)
    public void oneModuleControlsAnother() throws Exception {
        M1SwModule worker = start("t2work");
        M1SwModule boss = start("t2boss");

        SwModule sw = boss.getModuleFactory().createSwModule("t2work", 2);
        assertEquals("EXAMPLE", sw.getType());
        assertEquals(0, sw.endOfInit());
        // the worker counts while it runs
        long until = System.currentTimeMillis() + 5000;
        // The worker only counts once running after endOfInit, so poll up to 5 s for the first
        // cycle.
        while (cycles(worker) == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertTrue(cycles(worker) > 0);
        assertEquals(0, sw.stop());
        // The module's own state must be the SmiStop instance, not just the state RES reports.
        assertEquals(SmiStop.instance(), worker.getState());
        assertEquals(ResMod.RES_S_STOP, sw.getinfo().getState());

        Vector names = new Vector();
        Vector modules = boss.getModuleFactory().createResModule().getSwModules();
        for (int i = 0; i < modules.size(); i++) {
            names.addElement(((SwModule) modules.elementAt(i)).getName());
        }
        assertTrue(names.toString(), names.contains("t2work") && names.contains("t2boss"));

        // system info from RES, as the native stand-in reports it
        MsysVersion v = boss.getMsysVersion();
        assertEquals("3.70.2", v.getMajorVersion() + "." + v.getMinorVersion() + "." + v.getMicroVersion());

        // Both modules are deinitialised so their names leave the registry.
        assertEquals(0, sw.deinit());
        assertEquals(0, boss.getModuleFactory().createSwModule("t2boss", 2).deinit());
    }
}
