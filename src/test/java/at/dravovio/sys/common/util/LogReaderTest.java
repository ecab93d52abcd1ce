/*
 * Reads log entries back from the StandIn controller through M1LogReader and checks how each line
 * is split into entry number, ticks, task, date, type and message. The first test relies on its
 * own login being logged under task tRes. The second writes its own older log file over the
 * controller's output stream and reads it back, with one line that is not an entry.
 */
package at.dravovio.sys.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J11: the controller stand-in's log, and its older log, read and split into the fields of each
 * entry.
 */
public class LogReaderTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Brings up the shared StandIn controller once, before any test logs in to it.
        StandIn.get();
    }

    @Test
    public void entriesOfTheLogAreSplitIntoTheirFields() throws Exception {
        M1RemoteController ctrl = connect(); // the login is logged

        Vector entries = new M1LogReader(ctrl).getLogMessages();
        M1LogEntry login = null;
        for (int i = 0; i < entries.size(); i++) {
            M1LogEntry e = (M1LogEntry) entries.get(i);
            // Entry numbers must rise by exactly one from each entry to the next, for example 4
            // then 5; the first entry has nothing to compare with.
            if (i > 0) {
                assertEquals(((M1LogEntry) entries.get(i - 1)).getEntryNumber() + 1, e.getEntryNumber());
            }
            // The last tRes entry wins, so with several logins logged, the newest one is checked.
            if ("tRes".equals(e.getTask())) {
                login = e;
            }
        }
        assertEquals("INFO", login.getType());
        assertEquals("login admin", login.getMessage());
        // Both the date and the time use dots as separators.
        assertTrue(login.getDate(), login.getDate().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d\\.\\d\\d\\.\\d\\d"));
        assertTrue(Long.parseLong(login.getTicks()) >= 0);
    }

    @Test
    public void theOlderLogIsTheLogFileNamedOld() throws Exception {
        M1RemoteController ctrl = connect();
        String log = ctrl.getGeneralInformation().getLogFileName();
        assertTrue(log, log.endsWith(".txt"));
        // Dropping the four characters of ".txt" and adding ".old" turns a name like "sys.txt"
        // into "sys.old".
        OutputStream out = ctrl.getOutputStream(log.substring(0, log.length() - 4) + ".old");
        out.write(("#    7:      1234:tMod:01.02.2026 10.00.00:ERROR:copy failed: /ata0/app\r\n"
                + "not an entry\r\n").getBytes(StandardCharsets.US_ASCII));
        out.close();

        Vector entries = new M1LogReader(ctrl).getOldLogMessasges();
        assertEquals(1, entries.size());
        M1LogEntry e = (M1LogEntry) entries.get(0);
        assertEquals(7, e.getEntryNumber());
        assertEquals("1234", e.getTicks());
        assertEquals("tMod", e.getTask());
        assertEquals("01.02.2026 10.00.00", e.getDate());
        assertEquals("ERROR", e.getType());
        // The message keeps its own colon, so splitting stops once the type field is taken.
        assertEquals("copy failed: /ata0/app", e.getMessage());
    }

    private static M1RemoteController connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        return ctrl;
    }
}
