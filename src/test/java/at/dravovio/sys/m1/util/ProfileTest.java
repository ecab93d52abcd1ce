/*
 * Each test gets a fresh nine-line ini file from the temporary folder, written before it runs,
 * with nested sections down to a DI1 group under CARDS. One test reads typed values and their line
 * numbers, one writes two values and checks both the read-back and the raw file, and one checks
 * the error codes for a missing key or group.
 */
package at.dravovio.sys.m1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * T5: a module reads and writes an ini file through ProfileReader and ProfileWriter (the
 * natives of the stand-in in stubs/mjsys/profile.c).
 */
public class ProfileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File ini;

    @Before
    public void writeFile() throws IOException {
        ini = tmp.newFile("app.ini");
        // ISO-8859-1 keeps one byte per character, and the list writes one entry per line, so the
        // reader's line numbers match the list positions counted from 1.
        Files.write(ini.toPath(), Arrays.asList(
                "; application settings",
                "[SYSTEM]",
                "  (NET)",
                "    Port = 0x11",
                "    Dhcp = yes        ; from the server",
                "    Host = \"m1ctrl\"   ; host name",
                "    {CARDS}",
                "      |DI1|",
                "        Channels = 16"), StandardCharsets.ISO_8859_1);
    }

    /** int (hex), bool and string keys come back with their line numbers, the Ext form too. */
    @Test
    public void readsKeysWithTheirLineNumbers() {
        ProfileReader r = new ProfileReader(ini.getPath());

        ProfileIntValue port = r.getInteger("SYSTEM", "NET", "Port", -1, 16);
        // 0x11 is 1*16 + 1 = 17.
        assertEquals(17, port.getValue());
        assertEquals(4, port.getLineNumber());
        assertEquals(0, port.getErrorCode());

        ProfileBooleanValue dhcp = r.getBoolean("SYSTEM", "NET", "Dhcp", false, 16);
        assertTrue(dhcp.getValue());
        assertEquals(5, dhcp.getLineNumber());

        ProfileStringValue host = r.getString("SYSTEM", "NET", "Host", "none", 32);
        // The quotes and the trailing "; host name" comment are not part of the value.
        assertEquals("m1ctrl", host.getValue());
        assertEquals(6, host.getLineNumber());

        // The extended form goes through NET, then CARDS, then the DI1 group to reach the key on
        // the last line.
        ProfileIntValue channels = r.getInteger("SYSTEM", "NET", "CARDS", "Channels", "DI1", -1, 16);
        assertEquals(16, channels.getValue());
        assertEquals(9, channels.getLineNumber());
    }

    /** a written value reads back; the rest of the file, comment included, stays as it was */
    @Test
    public void writtenValueReadsBack() throws IOException {
        ProfileWriter w = new ProfileWriter(ini.getPath());
        // A return of 0 means the key was found and rewritten in place.
        assertEquals(0, w.setString("SYSTEM", "NET", "Host", "mxctrl", 32));
        assertEquals(0, w.setString("SYSTEM", "NET", "CARDS", "Channels", "DI1", "32", 8));

        ProfileReader r = new ProfileReader(ini.getPath());
        ProfileStringValue host = r.getString("SYSTEM", "NET", "Host", "none", 32);
        assertEquals("mxctrl", host.getValue());
        assertEquals(6, host.getLineNumber());
        assertEquals(32, r.getInteger("SYSTEM", "NET", "CARDS", "Channels", "DI1", -1, 16).getValue());

        List<String> lines = Files.readAllLines(ini.toPath(), StandardCharsets.ISO_8859_1);
        // The file still has nine lines, so the writes replaced values rather than adding lines.
        assertEquals(9, lines.size());
        assertEquals("    Host = \"mxctrl\"   ; host name", lines.get(5));
        assertEquals("        Channels = 32", lines.get(8));
    }

    /** what is not there gives its PF_E_ code, line -1 and the default value */
    @Test
    public void missingPartsGiveTheirErrorCodes() {
        ProfileReader r = new ProfileReader(ini.getPath());

        // Timeout is absent, so the default 42 comes back.
        ProfileIntValue missing = r.getInteger("SYSTEM", "NET", "Timeout", 42, 16);
        assertEquals(ProfileValue.PF_E_NOKEY, missing.getErrorCode());
        assertEquals(-1, missing.getLineNumber());
        assertEquals(42, missing.getValue());

        assertEquals(ProfileValue.PF_E_NOGRP, r.getString("SYSTEM", "NOPE", "Host", "d", 32).getErrorCode());
        // The writer does not add a missing key; it returns the same no-key code the reader
        // reports.
        assertEquals(ProfileValue.PF_E_NOKEY,
                new ProfileWriter(ini.getPath()).setString("SYSTEM", "NET", "Timeout", "5", 8));
    }
}
