/*
 * Checks the INFO module client against the InfoService object that StandIn holds for INFO,
 * comparing replies with that object's public fields. Each test logs in anew over UDP and reads
 * through the controller or an InfoModule. Some tests change the service's fields first (start
 * script, task, driver and card lists) to shape what the server answers. They restore those fields
 * in finally blocks, because the same service object serves every test.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.GeneralInfo;
import at.dravovio.sys.common.smi.InfoCardInfo;
import at.dravovio.sys.common.smi.InfoCpuInfoReply;
import at.dravovio.sys.common.smi.InfoDrvInfo;
import at.dravovio.sys.common.smi.InfoGetBootInfoReply;
import at.dravovio.sys.common.smi.InfoTaskInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import standin.InfoService;
import standin.StandIn;

/**
 * J3: target information and diagnostics from the stand-in's INFO module.
 */
public class InfoModuleTest {

    private InfoService stand;
    private M1RemoteController ctrl;

    /**
     * Runs before each test, so every test gets its own controller session but the same service
     * object; the cast expects module("INFO") to return an InfoService.
     */
    @Before
    public void connect() throws Exception {
        stand = (InfoService) StandIn.get().module("INFO");
        ctrl = StandIn.login(M1Target.UDP, 2000);
    }

    @Test
    public void generalInformationComesFromTheStandIn() throws Exception {
        // The old start script is kept so the finally block can put it back even when an assertion
        // fails.
        String script = stand.startScript;
        stand.startScript = "cd:/ata1/sys/;cd:/ata0/;co:COM2,9600;";
        try {
            GeneralInfo info = ctrl.getGeneralInformation();
            assertEquals(stand.logFile, info.getLogFileName());
            // the boot device is the first directory of the startup script
            assertEquals("/ata1/sys/", info.getBootDevice());
            assertEquals("V3.70 Release", info.getMSysVersionAsString());
        } finally {
            stand.startScript = script;
        }

        // CPU and boot info are read after the script is restored, and they are compared with the
        // service's fields, not with the script; getBootInfo's device comes from stand.bootDevice.
        InfoModule module = ctrl.getModuleFactory().createInfoModule();
        InfoCpuInfoReply cpu = module.getCpuInfo();
        assertEquals(stand.cpuClock, cpu.getCpuClock());
        assertEquals(stand.sizeNVRam, cpu.getSizeNVRam());
        assertEquals(stand.targetState, cpu.getSystemState());
        InfoGetBootInfoReply boot = module.getBootInfo();
        assertEquals(stand.bootDevice, boot.getBootDevice());
        assertEquals(stand.bootFile, boot.getBootFile());
        assertEquals(InfoModule.INF_TARGET_RUN, module.isTargetAlive(0) & 0xFFFF); // upper 16 bits: restart count
    }

    @Test
    public void consoleReturnsWhatWasWritten() throws Exception {
        InfoModule module = ctrl.getModuleFactory().createInfoModule();
        // One write uses the String overload and one the byte[] overload; the expected text has no
        // NUL, so the text read back stops before the trailing NUL of the second write.
        module.writeConsole("hello ");
        module.writeConsole("console\0".getBytes());
        assertEquals("hello console", new String(module.readConsole().getText()));
        // A second read is empty, so reading takes the text out of the console.
        assertEquals(0, module.readConsole().getTextSize());
    }

    @Test
    public void longListsAreReadPartByPartToTheEnd() throws Exception {
        List<String> names = new ArrayList<String>();
        // The 100 names make lists long enough that they are read part by part.
        for (int i = 0; i < 100; i++) {
            names.add("x" + i);
        }
        // Copies of the current lists, kept so the finally block can restore them.
        List<String> tasks = new ArrayList<String>(stand.tasks);
        List<String> drivers = new ArrayList<String>(stand.drivers);
        List<String> cards = new ArrayList<String>(stand.cards);
        // The lists are refilled in place rather than replaced, so the service keeps the same list
        // objects.
        replace(stand.tasks, names);
        replace(stand.drivers, names);
        replace(stand.cards, names);
        try {
            InfoModule module = ctrl.getModuleFactory().createInfoModule();
            List<String> read = new ArrayList<String>();
            for (Object o : module.getTaskInfoList().getEntries()) {
                read.add(((InfoTaskInfo) o).getName());
            }
            // the modules' tasks follow, each once
            assertEquals(names, read.subList(0, 100));
            // The set has the same size as the list only if no task name repeats, so a part
            // delivered twice fails here.
            assertEquals(read.size(), new HashSet<String>(read).size());

            read.clear();
            for (Object o : module.getDrvInfoList().getEntries()) {
                read.add(((InfoDrvInfo) o).getName());
            }
            // Unlike the tasks, the drivers and cards must match exactly, with nothing after the
            // 100 names.
            assertEquals(names, read);

            read.clear();
            // getCardInfoList returns the Vector itself, not a reply with getEntries.
            Vector list = module.getCardInfoList();
            for (Object o : list) {
                read.add(((InfoCardInfo) o).getName());
            }
            assertEquals(names, read);
        } finally {
            replace(stand.tasks, tasks);
            replace(stand.drivers, drivers);
            replace(stand.cards, cards);
        }
    }

    /**
     * Empties the list, then copies the values in; values itself is not kept.
     */
    private static void replace(List<String> list, List<String> values) {
        list.clear();
        list.addAll(values);
    }
}
