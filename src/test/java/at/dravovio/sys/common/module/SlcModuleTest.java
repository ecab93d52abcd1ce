/*
 * Tests the SLC module client against StandIn's SLC1: start and stop with status, users,
 * configured and linked modules, task times, modes, the log book, binary send and receive, and
 * download errors. Each test makes its own SlcModule from one shared factory, directly or through
 * createSwModule, which must return an SlcModule for this name. Program state lives on the server,
 * so any test that starts the program stops it again. The log book check relies on the stop just
 * before it having written the newest entry.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.SlcConfiguredModule;
import at.dravovio.sys.common.smi.SlcDownloadProgramReply;
import at.dravovio.sys.common.smi.SlcGetLinkedModulesReply;
import at.dravovio.sys.common.smi.SlcGetLogbookSizeReply;
import at.dravovio.sys.common.smi.SlcGetModesReply;
import at.dravovio.sys.common.smi.SlcLinkedModule;
import at.dravovio.sys.common.smi.SlcLogbookEntry;
import at.dravovio.sys.common.smi.SlcMode;
import at.dravovio.sys.common.smi.SlcTaskTime;
import at.dravovio.sys.common.smi.SlcUser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J20: an SLC module, against the controller stand-in (its SLC1).
 */
public class SlcModuleTest {

    /** program states as the stand-in reports them */
    private static final int STOPPED = 0, RUNNING = 1;

    private static ModuleFactory factory;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        factory = ctrl.getModuleFactory();
    }

    /**
     * Names of the users in list order.
     */
    private static List<String> users(SlcModule slc) throws Exception {
        List<String> names = new ArrayList<String>();
        for (Object u : slc.getUserList().getUserList()) {
            names.add(((SlcUser) u).getName());
        }
        return names;
    }

    @Test
    public void statusStartStopAndUsers() throws Exception {
        SlcModule slc = factory.createSlcModule("SLC1");
        assertEquals(1, slc.getCardNumber());
        assertEquals(0, slc.startProgram().getRetCode());
        assertEquals(RUNNING, slc.getStatus().getCpuStatus());
        assertEquals(0, slc.stopProgram().getRetCode());
        assertEquals(STOPPED, slc.getStatus().getCpuStatus());

        // The user is created, found, removed, and removed again without success, so no user is
        // left behind.
        assertEquals(0, slc.createUser("service", SlcUser.USER_GROUP_LOG, 1, true).getRetCode());
        assertTrue(users(slc).contains("service"));
        assertEquals(0, slc.removeUser("service").getRetCode());
        assertTrue(!users(slc).contains("service"));
        // A second removal gives a negative code.
        assertTrue(slc.removeUser("service").getRetCode() < 0);
    }

    /** Through the factory by name; unique id, modules, task times, modes and the log book. */
    @Test
    public void modulesModesTaskTimesAndLogbook() throws Exception {
        SwModule mod = factory.createSwModule("SLC1", 2);
        // The factory must return the SLC subtype for this module name.
        assertTrue(mod instanceof SlcModule);
        SlcModule slc = (SlcModule) mod;
        String uid = slc.getUniqueID().getString();
        // The unique id must not be empty; the message shows it.
        assertTrue(uid, uid.length() > 0);

        List configured = slc.getConfiguredModules().getList();
        assertEquals(2, configured.size());
        assertEquals("SDO204", ((SlcConfiguredModule) configured.get(1)).getModuleTypeName());
        SlcGetLinkedModulesReply linked = slc.getLinkedModules();
        assertEquals(configured.size(), linked.getSize());
        assertEquals(2, ((SlcLinkedModule) linked.getList().get(1)).getModuleNb());
        // The first linked module's unique id starts with the SLC's own id.
        assertTrue(((SlcLinkedModule) linked.getList().get(0)).getUniqueID().startsWith(uid));

        slc.startProgram().checkRetCode();
        // The 20 ms pause lets the running program record at least one task time before they are
        // read.
        Thread.sleep(20);
        SlcTaskTime t = (SlcTaskTime) slc.getTaskTimes().getList().get(0);
        // Needs at least one measurement and a minimum no larger than the maximum; the message
        // names the task.
        assertTrue(t.getName(), t.getNbMeasurements() > 0 && t.getMinTime() <= t.getMaxTime());
        slc.stopProgram().checkRetCode();

        SlcGetModesReply modes = slc.getModes();
        assertEquals(2, modes.getSize());
        // The first mode is active and the second is not.
        assertTrue(((SlcMode) modes.getList().get(0)).isActive());
        assertTrue(!((SlcMode) modes.getList().get(1)).isActive());

        SlcGetLogbookSizeReply size = slc.getLogbookSize(SlcModule.SAFETY_PROCESSOR_A);
        // The log book must hold at least two entries and no more than its maximum size.
        assertTrue(size.getSize() >= 2 && size.getSize() <= size.getMaxSize());
        // Entries are indexed from 0, so size - 1 is the newest; after the stop above, its text is
        // "program stopped" and its date is within 5 s of now.
        SlcLogbookEntry last = slc.getLogbookEntry(SlcModule.SAFETY_PROCESSOR_A, size.getSize() - 1).getEntry();
        assertEquals("program stopped", last.getText());
        assertTrue(Math.abs(last.getMessageDate().getTime() - System.currentTimeMillis()) < 5000);
        // Index size is one past the end and is refused.
        assertTrue(slc.getLogbookEntry(SlcModule.SAFETY_PROCESSOR_A, size.getSize()).getRetCode() < 0);
    }

    /** sendRecvBinary gives the bytes received (its reply read them before it knew their count). */
    @Test
    public void sendRecvBinaryData() throws Exception {
        byte[] data = { 1, 2, 3 };
        SlcModule slc = factory.createSlcModule("SLC1");
        // The data sent come back unchanged; data.length tells the call how many bytes to expect.
        assertArrayEquals(data, slc.sendRecvBinary(SlcModule.SAFETY_PROCESSOR_A, 9, data, data.length).getData());
    }

    /** recvBinary gives the bytes that sendBinary sent (its reply read them before it knew their count). */
    @Test
    public void sendBinaryThenRecvBinary() throws Exception {
        byte[] data = "23 bytes for processorA".getBytes();
        SlcModule slc = factory.createSlcModule("SLC1");
        // Send and receive use the same processor and the same 0x21, so the receive returns what
        // the send stored; the text is 23 bytes long.
        slc.sendBinary(SlcModule.SAFETY_PROCESSOR_A, 0x21, data).checkRetCode();
        assertArrayEquals(data, slc.recvBinary(SlcModule.SAFETY_PROCESSOR_A, 0x21, data.length).getData());
    }

    /** A program with an error gives its line (the reply read the error block twice). */
    @Test
    public void downloadProgramErrorLine() throws Exception {
        Files.write(new File(StandIn.get().root, "ram0/bad.slc").toPath(), "Variant = 1\nno value\n".getBytes());
        SlcDownloadProgramReply r = factory.createSlcModule("SLC1").downloadProgram("/ram0/bad.slc");
        assertTrue(r.getRetCode() < 0);
        assertEquals(2, r.getErrorLineNumber());
    }
}
