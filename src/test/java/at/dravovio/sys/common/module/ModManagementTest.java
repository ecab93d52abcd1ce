/*
 * Tests installing and removing software modules through MOD and setting the date, checking the
 * effects through RES. After install, the module is listed and in end-of-init state. endOfInit
 * moves it to run, and remove takes it off RES's list. The date test sets a fixed time, reads the
 * real-time clock back through RES and sets the current time again afterwards.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModConfig;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.smi.ResGetModInfoCall;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J6: software module management through MOD, against the controller stand-in.
 */
public class ModManagementTest {

    private static ModuleFactory factory;
    private static ModModule mod;
    private static ResModule res;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        factory = ctrl.getModuleFactory();
        mod = factory.createModModule();
        res = factory.createResModule();
    }

    @Test
    public void installedModuleIsListedUntilRemoved() throws Exception {
        // Only type name J6APP and app part 2 are checked below; J6APP must not exist yet, since a
        // repeat install is refused.
        ModConfig config = new ModConfig("/ata0/app/", "j6app.m", "J6APP", 3, 0, 2, 100, 0, "/ata0/mconfig.ini", 40);
        assertEquals(0, mod.install(config).getRetCode());
        // Installing the same config again gives the install error ORed with the MOD bits.
        assertEquals(M1ErrorConstants.M_E_INSTALL | M1ErrorConstants.M_ES_MOD, mod.install(config).getRetCode());
        assertTrue(moduleNames().contains("J6APP"));
        ModInfo info = res.getModInfo(new ResGetModInfoCall("J6APP")).getModInfoData();
        assertEquals("J6APP", info.getTypeName());
        assertEquals(2, info.getAppPart());
        assertEquals(ResModule.RES_S_EOI, info.getState());
        // The module is addressed by the same name and app part 2 as installed.
        SwModule app = factory.createSwModule("J6APP", 2);
        assertEquals(0, app.endOfInit());
        assertEquals(ResModule.RES_S_RUN, app.getinfo().getState());

        assertEquals(0, mod.remove("J6APP").getRetCode());
        assertFalse(moduleNames().contains("J6APP"));
        // Removing a module that is gone gives BADNAME with the MOD bits.
        assertEquals(M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_MOD, mod.remove("J6APP").getRetCode());
    }

    @Test
    public void setDateArrivesAsTheDateSent() throws Exception {
        Calendar sent = Calendar.getInstance();
        // clear() empties every field, so the time sent has 0 milliseconds.
        sent.clear();
        sent.set(2031, Calendar.MARCH, 4, 5, 6, 7);
        try {
            assertEquals(0, mod.setDate(sent).getRetCode());
            long rtc = res.getSysInfo("").getRtcTime().getTimeInMillis();
            // Up to 5000 ms difference is allowed between setting and reading; the message shows
            // both times.
            assertTrue(rtc + " " + sent.getTimeInMillis(), Math.abs(rtc - sent.getTimeInMillis()) < 5000);
        } finally {
            // The current time is put back even if an assertion failed; its return code is not
            // checked.
            mod.setDate(Calendar.getInstance());
        }
    }

    /**
     * Names of all modules in RES's list, in list order.
     */
    private static List<String> moduleNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (Object m : res.getSwModules()) {
            names.add(((SwModule) m).getName());
        }
        return names;
    }
}
