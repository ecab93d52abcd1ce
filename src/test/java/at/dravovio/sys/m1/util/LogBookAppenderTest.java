package at.dravovio.sys.m1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Category;
import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * T6: log4j, configured by properties, hands messages to LogBookAppender, which writes them to
 * the log book (the file MJSYS_LOGBOOK names, one line an entry:
 * #number:ticks:task:date:type:message).
 */
public class LogBookAppenderTest {

    private File logBook;
    private long start;

    @Before
    public void mark() {
        String path = System.getenv("MJSYS_LOGBOOK");
        assertNotNull("MJSYS_LOGBOOK names the log book", path);
        logBook = new File(path);
        start = logBook.length();
    }

    @After
    public void reset() {
        LogManager.resetConfiguration();
    }

    private static void configure(String level, String limiter) {
        Properties p = new Properties();
        p.setProperty("log4j.logger.t6", "DEBUG, book");
        p.setProperty("log4j.additivity.t6", "false");
        p.setProperty("log4j.appender.book", LogBookAppender.class.getName());
        if (limiter != null) {
            p.setProperty("log4j.appender.book.limiter", limiter);
        }
        if (level != null) {
            p.setProperty("log4j.appender.book.level", level);
        }
        PropertyConfigurator.configure(p);
    }

    /** type and message of this test's entries (messages starting "t6 ") written since mark() */
    private List<String> entries() throws IOException {
        List<String> out = new ArrayList<String>();
        RandomAccessFile f = new RandomAccessFile(logBook, "r");
        try {
            byte[] b = new byte[(int) (f.length() - start)];
            f.seek(start);
            f.readFully(b);
            for (String line : new String(b, StandardCharsets.UTF_8).split("\n")) {
                String[] fields = line.split(":", 6);
                if (fields.length == 6 && fields[5].startsWith("t6 ")) {
                    out.add(fields[4] + ":" + fields[5]);
                }
            }
        } finally {
            f.close();
        }
        return out;
    }

    /** without a level, ERROR, WARN and INFO map to their log book types; DEBUG is dropped */
    @Test
    public void messagesReachTheLogBookAtTheMappedLevel() throws IOException {
        configure(null, "t6.app");
        Category cat = Category.getInstance("t6.app.main");
        cat.error("t6 disk full");
        cat.warn("t6 disk almost full");
        cat.info("t6 disk checked");
        cat.debug("t6 disk debug");
        // a logger outside the limiter reaches the appender but not the log book
        Category.getInstance("t6.other").error("t6 not for the book");

        List<String> expected = new ArrayList<String>();
        expected.add("Error:t6 disk full");
        expected.add("Warning:t6 disk almost full");
        expected.add("Info:t6 disk checked");
        assertEquals(expected, entries());
    }

    /** with a level, only that level passes (ERROR also takes FATAL) */
    @Test
    public void aLevelLetsOnlyItsOwnMessagesThrough() throws IOException {
        configure("ERROR", "t6.app");
        Category cat = Category.getInstance("t6.app");
        cat.fatal("t6 fatal");
        cat.error("t6 error");
        cat.warn("t6 warn");
        cat.debug("t6 debug");

        List<String> expected = new ArrayList<String>();
        expected.add("Error:t6 fatal");
        expected.add("Error:t6 error");
        assertEquals(expected, entries());
    }

    /** without a limiter, every logger's messages pass */
    @Test
    public void withoutALimiterEveryLoggerPasses() throws IOException {
        configure(null, null);
        Category.getInstance("t6.other").warn("t6 any logger");

        List<String> expected = new ArrayList<String>();
        expected.add("Warning:t6 any logger");
        assertEquals(expected, entries());
    }
}
