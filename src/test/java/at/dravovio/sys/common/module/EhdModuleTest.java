/*
 * Inserts, reads, changes and removes entries of EHD lists on one EhdModule, created once in
 * connect and shared by the tests. Each test opens its own list with createEhdList and disconnects
 * it in a finally block, so the list is released even when an assertion fails.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.EhdGetEventListReply;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J15: the event lists of the EHD module, against the controller stand-in.
 */
public class EhdModuleTest {

    private static EhdModule ehd;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        ehd = ctrl.getModuleFactory().createEhdModule();
    }

    /**
     * Stamps the entry with the current time in seconds and the LOG option, and adds go when
     * asked. The data length is text.length(), which matches getBytes() only for the ASCII texts
     * used here.
     */
    private static EhdEntry entry(String app, long subNb, long code, boolean go, String text) {
        EhdEntryOption option = new EhdEntryOption(EhdEntry.EHD_O_LOG);
        if (go) {
            option.setGo();
        }
        return ehd.createEhdEntry(app, subNb, code, System.currentTimeMillis() / 1000, option, text.length(),
                text.getBytes());
    }

    @Test
    public void insertAnEntryReadItRemoveIt() throws Exception {
        EhdList list = ehd.createEhdList(EhdModule.EHD_T_WRN);
        try {
            list.insertEntry(entry("TESTAPP", 7, 0x1234, false, "hot"));
            Vector all = list.getAllEntries();
            assertEquals(1, all.size());
            EhdEntry read = (EhdEntry) all.get(0);
            assertEquals("TESTAPP", read.getAppName());
            assertEquals(7, read.getSubNb());
            assertEquals(0x1234, read.getErrorCode());
            assertEquals("hot", new String(read.getData(), 0, (int) read.getDataLen()));

            list.removeEntry(read);
            assertEquals(0, list.getAllEntries().size());
        } finally {
            list.disconnect();
        }
    }

    /** More entries than one fetch holds, newest first; set state go; event list; remove all. */
    @Test
    public void entriesStatesAndEvents() throws Exception {
        // List type 0 gives null instead of a list.
        assertNull(ehd.createEhdList(0));
        EhdList list = ehd.createEhdList(EhdModule.EHD_T_INF);
        try {
            list.addEventList(0);
            assertTrue(list.getUserId() != 0);
            for (int i = 0; i < 20; i++) {
                // Entries alternate between APP0 for even i and APP1 for odd i, and each gets code
                // 0x100 + i.
                list.insertEntry(entry("APP" + (i % 2), i, 0x100 + i, true, "n" + i));
            }
            Vector all = list.getAllEntries();
            assertEquals(20, all.size());
            for (int i = 0; i < 20; i++) {
                // Entries come back newest first: index 0 holds 0x113 from i = 19, and index 19
                // holds 0x100 from i = 0.
                assertEquals(0x100 + 19 - i, ((EhdEntry) all.get(i)).getErrorCode());
            }
            EhdEntry first = (EhdEntry) all.get(19);
            // An entry inserted with the go option still reads as active until setStateGo
            // deactivates it, which leaves 19 of the 20 entries open.
            assertTrue(first.getState().isActive());
            list.setStateGo(first);
            assertTrue(((EhdEntry) list.getAllEntries().get(19)).getState().isDeactive());
            assertEquals(19, list.getInfo().getNbOfOpenErrors());

            EhdGetEventListReply events = list.getEventList();
            // The 20 inserts plus the one state change give 21 events, and the state change comes
            // last.
            assertEquals(21, events.getNbOfEntries());
            assertTrue(((EhdEntry) events.getEntries().get(20)).getState().isDeactive());

            list.removeAllEntries("APP1");
            assertEquals(10, list.getInfo().getActLength());
            list.removeAllEntries();
            assertEquals(0, list.getAllEntries().size());
            // The 21 events read earlier are not counted again: 10 APP1 removals plus 10 more make
            // 20, so getEventList consumes what it returns.
            assertEquals(20, list.getEventList().getNbOfEntries()); // each removal, as deleted
        } finally {
            list.disconnect();
        }
        // After disconnect, the user id set by addEventList is back to 0.
        assertEquals(0, list.getUserId());
    }

    /** The list info carries the list's name. */
    @Test
    public void theListInfoNamesTheList() throws Exception {
        EhdList list = ehd.createEhdList(EhdModule.EHD_T_ERR);
        try {
            assertEquals("ERR", list.getInfo().getName());
        } finally {
            list.disconnect();
        }
    }
}
