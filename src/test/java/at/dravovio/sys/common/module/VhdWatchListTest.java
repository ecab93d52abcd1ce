/*
 * Registers five variables in the DEMO module of the shared StandIn controller once, then drives
 * VHD sessions against them through one ModuleFactory taken from a UDP login. Each test opens its
 * own named session, turns full variable names into SviVariable objects with initVariablesByName,
 * and disconnects at the end. The watch-list test writes through a separate SwModule and reads the
 * changes back with getUPD, which hands over each pending change once and then comes back empty.
 * The other tests check which variables setValues returns as not written, and when a session name
 * is reused or gets a new session.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.SviConstants;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;
import standin.SviVars;

/**
 * J13: VHD sessions and watch lists, against the controller stand-in. The variables are the test's
 * own, in the group J13 of the DEMO module.
 */
public class VhdWatchListTest implements SviConstants {

    /**
     * Shared by every test; connect sets it before any test runs.
     */
    private static ModuleFactory factory;

    @BeforeClass
    public static void connect() throws Exception {
        SviVars vars = SviVars.of(StandIn.get(), "DEMO");
        // Sizes are in bytes: a 4-byte signed integer, a 24-byte string, a 4-byte output-only
        // integer and two 3790-byte strings.
        vars.add("J13/level", SVI_F_SINT32 | SVI_F_INOUT, 4);
        vars.add("J13/note", SVI_F_STRING | SVI_F_INOUT, 24);
        // Registered with SVI_F_OUT rather than SVI_F_INOUT; the tests expect writes to it to come
        // back as not written.
        vars.add("J13/fixed", SVI_F_UINT32 | SVI_F_OUT, 4);
        // Large enough that writing it takes the multi-block path that
        // longValuesBySessionMultiBlock covers.
        vars.add("J13/long", SVI_F_STRING | SVI_F_INOUT, 3790);
        vars.add("J13/longFixed", SVI_F_STRING | SVI_F_OUT, 3790);
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        factory = ctrl.getModuleFactory();
    }

    @Test
    public void aWatchListReportsAVariableChangedThroughSvi() throws Exception {
        VhdModule vhd = factory.createVhdModule(1000, "j13-watch");
        // The returned Vector keeps the order of the names, so index 0 is level and index 1 is
        // note.
        Vector watched = vhd.initVariablesByName(names("DEMO/J13/level", "DEMO/J13/note"));
        VhdWatchList list = vhd.createWatchList(watched);
        list.startList();
        // Nothing has changed since startList, so the first poll is empty.
        assertEquals(0, list.getUPD().size());

        SwModule demo = factory.createSwModule("DEMO", 2);
        // The same controller variable, reached through the SVI module rather than the VHD
        // session, so the change comes from outside the watch list.
        SviVariable level = (SviVariable) demo.getVariablesByName(names("J13/level")).get(0);
        level.parseValue("4711");
        demo.setSviValue(level);
        Vector updates = list.getUPD();
        assertEquals(1, updates.size());
        // getUPD hands back the watched object itself, already holding the new value, not a copy.
        assertSame(watched.get(0), updates.get(0));
        assertEquals("4711", updates.get(0).toString());
        // A second poll is empty: each change is reported once.
        assertEquals(0, list.getUPD().size());

        list.resetList(); // everything once more
        // After resetList, both watched variables count as changed, so both come back.
        assertEquals(2, list.getUPD().size());
        list.stopVariableObservation((SviVariable) watched.get(0));
        level.parseValue("1");
        demo.setSviValue(level);
        // With level's observation stopped, writing 1 to it produces no update.
        assertEquals(0, list.getUPD().size());
        list.startVariableObservation((SviVariable) watched.get(0));
        list.stopList();
        // A stopped list reports nothing, even with level observed again.
        assertEquals(0, list.getUPD().size());
        list.startList();
        // Restarting the list reports level with the value 1 it was given while unobserved.
        assertEquals("1", list.getUPD().get(0).toString());
        // The list is deleted before the session is disconnected.
        list.delList();
        vhd.disConnect();
    }

    /** Values set through a session read back; a read-only variable comes back as not written. */
    @Test
    public void sessionValuesAndARefusedWrite() throws Exception {
        VhdModule vhd = factory.createVhdModule(1000, "j13-values");
        Vector vars = vhd.initVariablesByName(names("DEMO/J13/note", "DEMO/J13/fixed"));
        ((SviVariable) vars.get(0)).parseValue("set by vhd");
        Vector failed = vhd.setValues(vars);
        // Only the read-only fixed comes back in the failed list, so the write to note went
        // through.
        assertEquals(Arrays.asList(vars.get(1)), failed);

        // A fresh object for note, so the read-back cannot just echo the value parsed locally into
        // vars.
        Vector again = vhd.initVariablesByName(names("DEMO/J13/note"));
        assertTrue(vhd.getValue((SviVariable) again.get(0)));
        assertEquals("set by vhd", again.get(0).toString());
        vhd.disConnect();
    }

    /**
     * Values over the block limit go by multi-block: one whose last block ends within the entry's
     * 16-byte head is set whole, a read-only one comes back as not written.
     */
    @Test
    public void longValuesBySessionMultiBlock() throws Exception {
        VhdModule vhd = factory.createVhdModule(1000, "j13-long");
        Vector vars = vhd.initVariablesByName(names("DEMO/J13/long", "DEMO/J13/longFixed"));
        // One character below the declared 3790-byte size of the long variable.
        char[] text = new char[3789];
        Arrays.fill(text, 'x');
        ((SviVariable) vars.get(0)).parseValue(new String(text));
        ((SviVariable) vars.get(1)).parseValue("refused");
        // Both values go in one setValues call; only the output-only longFixed is returned as
        // failed.
        assertEquals(Arrays.asList(vars.get(1)), vhd.setValues(vars));

        // Read back into a new object so the comparison proves the whole 3789 characters reached
        // the controller.
        Vector again = vhd.initVariablesByName(names("DEMO/J13/long"));
        assertTrue(vhd.getValue((SviVariable) again.get(0)));
        assertEquals(new String(text), again.get(0).toString());
        vhd.disConnect();
    }

    /** A name the stand-in holds a session for reuses it; once stopped, a new session starts. */
    @Test
    public void aSessionTheStandInNoLongerKnowsStartsANewOne() throws Exception {
        VhdModule first = factory.createVhdModule(1000, "j13-session");
        int id = first.getInfo().getUserId();
        VhdModule second = factory.createVhdModule(1000, "j13-session");
        // Opening a second module under the same name reuses the session, so both report the same
        // user id.
        assertEquals(id, second.getInfo().getUserId());

        second.disConnect(); // stops the session
        // Once the shared session is stopped, the first module's info reports a negative return
        // code.
        assertTrue(first.getInfo().getRetCode() < 0);
        VhdModule third = factory.createVhdModule(1000, "j13-session");
        // With the old session gone, the same name gets a new session and a new user id, keeping
        // the name.
        assertNotEquals(id, third.getInfo().getUserId());
        assertEquals("j13-session", third.getInfo().getName());
        third.disConnect();
    }

    /**
     * Wraps the names in a Vector, the collection type the module calls take and return.
     */
    private static Vector names(String... names) {
        return new Vector(Arrays.asList(names));
    }
}
