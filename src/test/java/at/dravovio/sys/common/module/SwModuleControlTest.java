/*
 * Tests the RES module directory and the SMI state calls on software modules against StandIn.
 * Calls move a module between states through stop, run, reset and endOfInit. A call the current
 * state does not allow returns INVSTATE as an int instead of throwing. The state is read both from
 * the module and from RES's module info, and the two must agree. The paging test installs 62 extra
 * modules through MOD, checks that RES lists each one once, and removes them in a finally block.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModConfig;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.smi.ResGetModInfoCall;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J4: the module directory of RES and the SMI control of software modules, against the
 * controller stand-in.
 */
public class SwModuleControlTest {

    /**
     * The code for a call the state refuses: INVSTATE ORed with the SMI bits.
     */
    private static final int INVSTATE = M1ErrorConstants.M_E_INVSTATE | M1ErrorConstants.M_ES_SMI;

    private static ModuleFactory factory;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        factory = ctrl.getModuleFactory();
    }

    @Test
    public void stopThenRunAModuleOfTheList() throws Exception {
        List<String> names = new ArrayList<String>();
        Vector modules = factory.createResModule().getSwModules();
        for (Object m : modules) {
            names.add(((SwModule) m).getName());
        }
        // The message shows the whole list when a module is missing.
        assertTrue(names.toString(), names.contains("RES") && names.contains("DEMO") && names.contains("PLCSRV"));

        SwModule demo = factory.createSwModule("DEMO", 2);
        assertEquals("DEMO", demo.getType());
        // stop and run return their codes as ints; after each, the state is read both from the
        // module and from RES.
        assertEquals(0, demo.stop());
        assertEquals(ResModule.RES_S_STOP, demo.getinfo().getState());
        assertEquals(ResModule.RES_S_STOP, modInfo("DEMO").getState());
        assertEquals(0, demo.run());
        assertEquals(ResModule.RES_S_RUN, demo.getinfo().getState());
        assertEquals(ResModule.RES_S_RUN, modInfo("DEMO").getState());
    }

    /** The calls a state refuses, reset and end of init, and PLCSRV with its own transaction ids. */
    @Test
    public void smiCallsFollowTheStates() throws Exception {
        SwModule plc = factory.createSwModule("PLCSRV", 2);
        assertTrue(plc instanceof PlcSrvModule);
        assertEquals(0, plc.ping().getRetCode());
        assertEquals(INVSTATE, plc.run()); // running already
        assertEquals(INVSTATE, plc.endOfInit());
        assertEquals(0, plc.setDebug(3));
        assertEquals(3, plc.getinfo().getDebugMode());
        // reset puts PLCSRV back in end-of-init, where stop is refused and only endOfInit leads on
        // to run.
        assertEquals(0, plc.reset());
        assertEquals(ResModule.RES_S_EOI, plc.getinfo().getState());
        assertEquals(INVSTATE, plc.stop());
        assertEquals(0, plc.endOfInit());
        assertEquals(ResModule.RES_S_RUN, plc.getinfo().getState());
        // Sets the debug mode back to 0 after the 3 set above.
        assertEquals(0, plc.setDebug(0));
    }

    @Test
    public void anUnknownNameGivesNoModule() throws Exception {
        ResGetModInfoCall call = new ResGetModInfoCall("NOSUCH");
        assertEquals(M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_RES,
                factory.createResModule().getModInfo(call).getRetCode());
        // Creating a module for an unknown name does not fail: it gets module number 0, and the
        // error appears only at the first remote call.
        SwModule none = factory.createSwModule("NOSUCH", 2);
        assertEquals(0, none.getModuleNb());
        try {
            none.getType();
            fail("an unknown module has no type");
        } catch (RpcReplyException e) {
            assertEquals(M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_RES, e.getRpcReply());
        }
    }

    /** A list longer than two windows of 31 entries comes back whole, each module once. */
    @Test(timeout = 20000)
    public void moduleListPagesPastTwoWindows() throws Exception {
        ModModule mod = factory.createModModule();
        ResModule res = factory.createResModule();
        // Counted first so the modules already present are included in the expected total.
        int before = res.getModInfoList().getModInfoLst().size();
        try {
            // The 62 new modules alone fill two windows of 31, and any module already there pushes
            // the list past them; names run PAGE0 to PAGE61.
            for (int i = 0; i < 62; i++) {
                assertEquals(0, mod.install(new ModConfig("/ata0/app/", "page.m", "PAGE" + i, i, 0, 0, 100, 0, "", 0)).getRetCode());
            }
            Set<String> names = new HashSet<String>();
            for (Object o : res.getModInfoList().getModInfoLst()) {
                // add returns false for a name already seen, so any duplicate fails here.
                assertTrue(names.add(((ModInfo) o).getAppName()));
            }
            assertEquals(before + 62, names.size());
        } finally {
            for (int i = 0; i < 62; i++) {
                // Return codes are ignored so cleanup goes on after a failed install.
                mod.remove("PAGE" + i);
            }
        }
    }

    /**
     * Reads a module's info from RES by name through a new RES module.
     */
    private static ModInfo modInfo(String name) throws Exception {
        return factory.createResModule().getModInfo(new ResGetModInfoCall(name)).getModInfoData();
    }
}
