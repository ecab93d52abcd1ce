package at.dravovio.sys.common.mconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.FileSystemFileProxy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J8: a local mconfig file is parsed, queried, changed and written back.
 * <p>
 * {@code createMConfig(String)} reads through a {@code FileSystemFileProxy} without a base path,
 * so an include name is opened as written (relative names against the working directory, not
 * against the including file); the include here therefore names the second file absolutely.
 */
public class MConfigTest {

    /**
     * Paths list names outermost first: section [], group (), set {}, unit ||, as in the file
     * written below.
     */
    private static final String[] PORT_PATH = {"SYS", "NET", "ETH0", "PORT1"};
    private static final String[] NET_PATH = {"SYS", "NET"};
    private static final String[] OTHER_PATH = {"OTHER", "G1"};

    /**
     * A fresh folder per test keeps the files rewritten by one test from reaching the other.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File main;
    private File other;

    @Before
    public void writeFiles() throws IOException {
        // The included file is created first because the main file's include line needs its
        // absolute path.
        other = tmp.newFile("other.ini");
        write(other, "[OTHER]", "  (G1)", "    Inc = 5  ; from include");
        main = tmp.newFile("mconfig.ini");
        // The <CPU_MX> tag covers the second SYS/NET block, and <CPU_ALL> ends it before the
        // include.
        write(main,
                "; main config",
                "[SYS]  ; system section",
                "  (NET)",
                "    Host = \"m1ctrl\"  ; host name",
                "    {ETH0}",
                "      |PORT1|",
                "        Speed = 100",
                "this line is bad",
                "<CPU_MX>",
                "[SYS]",
                "  (NET)",
                "    Host = \"mxctrl\"",
                "<CPU_ALL>",
                "<INCLUDE_PERM = " + other.getAbsolutePath() + ">");
    }

    @Test
    public void readsSectionsGroupsSetsUnitsCpuTagsIncludeAndReportsBadLine() throws IOException {
        MConfig mc = MConfigFactory.createMConfig(main.getPath());

        assertEquals("100", mc.getFirstKey(PORT_PATH, "Speed", CpuTag.CPU_ALL).getValue());
        // The comment keeps the space that follows the semicolon.
        assertEquals(" system section", mc.getFirstSection("SYS", CpuTag.CPU_ALL).getComment());
        Key host = mc.getFirstKey(NET_PATH, "Host", CpuTag.CPU_ALL);
        // The value is written quoted, and getUnquotedValue gives it without the quotes.
        assertEquals("m1ctrl", host.getUnquotedValue());
        assertEquals(" host name", host.getComment());
        // a key inside a group, or inside a set, is no key of the section or the group around it
        assertNull(mc.getFirstKey(new String[] {"SYS"}, "Host", CpuTag.CPU_ALL));
        assertNull(mc.getFirstKey(NET_PATH, "Speed", CpuTag.CPU_ALL));
        // an MX cpu gets its tagged key, any other cpu falls back to the untagged one
        assertEquals("mxctrl", mc.getFirstKey(NET_PATH, "Host",
                new CpuTypeInfo(7, CpuTypeInfo.CPU_TYPE_MX)).getUnquotedValue());
        assertEquals("m1ctrl", mc.getFirstKey(NET_PATH, "Host",
                new CpuTypeInfo(7, CpuTypeInfo.CPU_TYPE_WT)).getUnquotedValue());
        // the included file's keys are part of the config
        assertEquals("5", mc.getFirstKey(OTHER_PATH, "Inc", CpuTag.CPU_ALL).getValue());
        // Parsing alone does not mark the config dirty.
        assertFalse(mc.isDirty());

        ErrorLineInfo[] errors = mc.getErrorInfos();
        assertEquals(1, errors.length);
        assertEquals("this line is bad", errors[0].getText());
        assertEquals(ErrorLineInfo.ERROR_NOT_RECOGNIZED, errors[0].getCause());
        // The reported file name is the same path string given to createMConfig.
        assertEquals(main.getPath(), errors[0].getFileName());
    }

    @Test
    public void changedKeysAreWrittenBackToTheirFilesKeepingUntouchedLines() throws Exception {
        MConfig mc = MConfigFactory.createMConfig(main.getPath());
        mc.getFirstKey(PORT_PATH, "Speed", CpuTag.CPU_ALL).setValue("1000");
        mc.getFirstKey(OTHER_PATH, "Inc", CpuTag.CPU_ALL).setValue("6");
        File temp = tmp.newFile("temp.ini");
        mc.addInclude(temp.getAbsolutePath(), MConfigPart.TYPE_TEMP_INCLUDE);
        assertTrue(mc.isDirty());
        // write puts each part's lines back into the file they were read from.
        mc.write(new FileSystemFileProxy());

        MConfig again = MConfigFactory.createMConfig(main.getPath());
        assertEquals("1000", again.getFirstKey(PORT_PATH, "Speed", CpuTag.CPU_ALL).getValue());
        assertEquals("6", again.getFirstKey(OTHER_PATH, "Inc", CpuTag.CPU_ALL).getValue());
        assertEquals("mxctrl", again.getFirstKey(NET_PATH, "Host",
                CpuTag.CPU_MX).getUnquotedValue());
        // The unrecognized line survives the write, so it is reported again.
        assertEquals(1, again.getErrorInfos().length);

        String mainText = read(main);
        // Lines come back with CRLF endings even though the test wrote them with the platform
        // separator.
        assertTrue(mainText, mainText.contains("; main config\r\n"));
        assertTrue(mainText, mainText.contains("Host = \"m1ctrl\"  ; host name\r\n"));
        assertTrue(mainText, mainText.contains("\r\nthis line is bad\r\n"));
        assertTrue(mainText, mainText.contains("<CPU_MX>\r\n"));
        // The added temp include is written with no space after the equals sign.
        assertTrue(mainText, mainText.contains("<INCLUDE_TEMP =" + temp.getAbsolutePath() + ">"));
        // the included file's lines go back to that file only
        assertFalse(mainText, mainText.contains("Inc"));
        assertTrue(read(other).contains("Inc = 6  ; from include"));
    }

    private static void write(File f, String... lines) throws IOException {
        // ISO-8859-1 on both write and read maps each byte to one char, so contents compare
        // exactly.
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }
}
