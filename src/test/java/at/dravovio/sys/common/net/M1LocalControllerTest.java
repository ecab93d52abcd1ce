/*
 * Builds an M1LocalController over a temporary folder through FolderProxy, so every file the
 * controller touches is a plain file under that folder. Before each test, writeFiles lays out a
 * device.ini at the root, an mconfig.ini under ata0 and an empty ram0 folder. The tests read CPU,
 * boot, general and memory information that the controller derives from those files, rewrite boot
 * settings and mconfig keys and read them back, and copy mconfig.ini to ram0. controller() builds
 * a new controller each time, so one test's changes carry over to a later controller only through
 * the files.
 */
package at.dravovio.sys.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.Key;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.module.ModModule;
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.ftp.FtpFile;
import at.dravovio.sys.common.smi.BootInfo;
import at.dravovio.sys.common.smi.GeneralInfo;
import at.dravovio.sys.common.smi.InfoCpuInfoReply;
import at.dravovio.sys.common.smi.InfoGetBootInfoReply;
import at.dravovio.sys.common.smi.ResMemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J23: a local controller answers from the device.ini and mconfig.ini of its own file system,
 * reached through the caller's {@link ILocalFileProxy}.
 */
public class M1LocalControllerTest {

    /**
     * Section and group that lead to the Applications key in mconfig.ini, as getFirstKey takes
     * them.
     */
    private static final String[] SYSDIRS = {"SYSTEM", "SysDirs"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The temporary folder's root, set before each test and passed to every FolderProxy.
     */
    private File root;

    /** The caller's part: a proxy over a folder, "/" paths taken relative to it. */
    static class FolderProxy implements ILocalFileProxy {
        /**
         * Folder that stands for "/" of the controller's file system.
         */
        private final File root;

        FolderProxy(File root) {
            this.root = root;
        }

        private File file(String path) {
            // Drops one leading slash so a controller path resolves inside root:
            // "/ata0/mconfig.ini" becomes root/ata0/mconfig.ini; a path without the slash is taken
            // relative to root as well.
            return new File(root, path.startsWith("/") ? path.substring(1) : path);
        }

        public InputStream getInputStream(String path) throws IOException {
            File f = file(path);
            // A missing file or a directory gives null rather than an exception.
            return f.isFile() ? new FileInputStream(f) : null;
        }

        public InputStream getInputStream(String path, boolean start) throws IOException {
            // The start flag is ignored; the plain read is used.
            return getInputStream(path);
        }

        public OutputStream getOutputStream(String path) throws IOException {
            // Creates or truncates the file; its parent folder must already exist.
            return new FileOutputStream(file(path));
        }

        public OutputStream getOutputStream(String path, boolean start) throws IOException {
            return getOutputStream(path);
        }

        public void deleteFile(String path) {
            // The result of delete is ignored, so a missing file is not an error.
            file(path).delete();
        }

        public void dispose() {
        }

        public String[] dir(String path) {
            // File.list gives null when the path is not a directory.
            return file(path).list();
        }

        public long dirSize(String path) {
            // Always 0, whatever the folder holds.
            return 0;
        }

        public long fileSize(String path) {
            return file(path).length();
        }

        public void mkDir(String path) {
            file(path).mkdirs();
        }

        public Date modtime(String path) {
            // A missing file has lastModified 0, so this yields the start of the epoch.
            return new Date(file(path).lastModified());
        }

        public void rename(String oldPath, String newPath) {
            file(oldPath).renameTo(file(newPath));
        }

        public FtpFile[] dirDetails(String path) {
            // Always an empty listing.
            return new FtpFile[0];
        }
    }

    @Before
    public void writeFiles() throws IOException {
        root = tmp.getRoot();
        // Boot settings, a CPU of type 50 with variant 2, and one SRAM memory group whose size and
        // free space are in hex.
        write(new File(root, "device.ini"),
                "[SETTINGS]",
                "  (boot)",
                "    startScript = \"cd:/ata0\"",
                "    bootDevice = \"/ata0\"",
                "    hostName = \"pc1\"",
                "    targetName = \"ctrl1\"",
                "    ethernetAddress = \"10.0.0.2\"",
                "    backplaneAddress = \"0\"",
                "    hostAddress = \"10.0.0.1\"",
                "    gatewayAddress = \"10.0.0.254\"",
                "    bootFile = \"/ata0/mcore\"",
                "    user = \"u\"",
                "    password = \"p\"",
                "    other = \"x\"",
                "    procNumber = 0",
                "    flags = 8",
                "  (cpu)",
                "    type = 50",
                "    variant = 2",
                "[MEMORY]",
                "  (SRAM)",
                "    type = 2",
                "    org = 1",
                "    size = 0x100000",
                "    free = 0x80000",
                "    state = 1");
        // The boot device folder for mconfig.ini and the RAM folder that copyMConfig writes to.
        new File(root, "ata0").mkdir();
        new File(root, "ram0").mkdir();
        // One SysDirs key and two Memory groups, partitions 1 and 3, with sizes in hex.
        write(new File(root, "ata0/mconfig.ini"),
                "[SYSTEM]",
                "  (SysDirs)",
                "    Applications = \"app\"",
                "  (Memory)",
                "    Partition = 1",
                "    Size = 0x200000",
                "  (Memory)",
                "    Partition = 3",
                "    Size = 0x10000");
    }

    private M1LocalController controller() throws Exception {
        // Every file access goes to the FolderProxy over root; each call builds a new controller
        // over the same folder.
        return new M1LocalController(InetAddress.getLoopbackAddress(), "/RPC2", M1Target.UDP, 1000,
                new FolderProxy(root));
    }

    @Test
    public void cpuBootAndMemoryInfoComeFromDeviceIni() throws Exception {
        M1LocalController ctrl = controller();

        InfoCpuInfoReply cpu = ctrl.getModuleFactory().createInfoModule().getCpuInfo();
        assertEquals(50, cpu.getCpuType());
        // The type number 50 from device.ini's (cpu) group comes back with the name MX207.
        assertEquals("MX207", cpu.getCpuTypeAsString());
        InfoGetBootInfoReply boot = ctrl.getModuleFactory().createInfoModule().getBootInfo();
        assertEquals("ctrl1", boot.getTargetName());
        assertEquals("cd:/ata0", boot.getStartupScript());
        // flags = 8 in device.ini's (boot) group.
        assertEquals(8, boot.getFlags());

        GeneralInfo info = ctrl.getGeneralInformation();
        assertEquals("/ata0", info.getBootDevice());
        // The boot device joined with mconfig's Applications value and a trailing slash: "/ata0"
        // and "app" give "/ata0/app/".
        assertEquals("/ata0/app/", info.getAbsoluteAppPath());
        // the local RES reply parses: no login on the controller's own file system
        assertFalse(ctrl.isLoginRequired());

        // the [MEMORY] groups first, then the mconfig partitions
        ResModule res = ctrl.getModuleFactory().createResModule();
        Vector list = res.getMemInfoList();
        // One entry from device.ini's [MEMORY] group plus one per Memory group in mconfig.ini, so
        // three.
        assertEquals(3, list.size());
        ResMemInfo sram = (ResMemInfo) list.get(0);
        // Size and free space are read from hex into longs: 0x100000 and 0x80000.
        assertEquals(Arrays.asList("SRAM", 2, 0x100000L, 0x80000L),
                Arrays.asList(sram.getName(), sram.getType(), sram.getSize2(), sram.getFree2()));
        // Partition 1 of mconfig.ini is listed as globpart.
        assertEquals("globpart", ((ResMemInfo) list.get(1)).getName());
        // Partition 3 is found by the name apppart3, with the size 0x10000 from mconfig.ini.
        ResMemInfo app = res.getMemInfo("apppart3").getMemoryInfo();
        assertEquals(0x10000L, app.getSize2());
    }

    @Test
    public void setBootRewritesDeviceIni() throws Exception {
        ModModule mod = controller().getModuleFactory().createModModule();
        // The boot settings parsed from device.ini.
        BootInfo boot = mod.getBoot().getBootInfo();
        assertEquals("pc1", boot.getHostName());
        boot.setTargetName("ctrl2");
        boot.setFlags(9);
        // A return code of 0 means device.ini was rewritten.
        assertEquals(0, mod.setBoot(boot).getRetCode());

        // a new controller reads the rewritten file
        InfoGetBootInfoReply read = controller().getModuleFactory().createInfoModule().getBootInfo();
        assertEquals("ctrl2", read.getTargetName());
        assertEquals(9, read.getFlags());
        assertEquals("cd:/ata0", read.getStartupScript());
        // Fields that were not changed keep their values through the rewrite.
        assertEquals("pc1", read.getHostName());
    }

    @Test
    public void mconfigAndFilesOnTheBootDevice() throws Exception {
        M1LocalController ctrl = controller();
        // found on the boot device named by the quoted start script
        assertEquals("/ata0/mconfig.ini", ctrl.getMconfigPath());

        MConfig mc = ctrl.getMConfig();
        Key apps = mc.getFirstKey(SYSDIRS, "Applications", CpuTag.CPU_ALL);
        assertEquals("app", apps.getUnquotedValue());
        // setValue takes the raw text, so the quotes are part of the value; getUnquotedValue
        // strips them again, as the check below shows.
        apps.setValue("\"app2\"");
        // Written back to /ata0/mconfig.ini and read again through getMConfig.
        ctrl.writeMConfig(mc);
        assertEquals("app2", ctrl.getMConfig().getFirstKey(SYSDIRS, "Applications",
                CpuTag.CPU_ALL).getUnquotedValue());

        // Places a copy of mconfig.ini under ram0, as the next check shows.
        ctrl.getModuleFactory().createModModule().copyMConfig(1);
        assertTrue(ctrl.fileExists("/ram0/mconfig.ini"));
        // A file that was never written reads as absent.
        assertFalse(ctrl.fileExists("/ram0/none.ini"));

        OutputStream out = ctrl.getOutputStream("/ata0/note.txt");
        out.write("hi".getBytes(StandardCharsets.US_ASCII));
        out.close();
        // The stream round trip goes through FolderProxy to a file under root/ata0.
        InputStream in = ctrl.getInputStream("/ata0/note.txt");
        assertEquals('h', in.read());
        in.close();
    }

    private static void write(File f, String... lines) throws IOException {
        // ISO-8859-1 writes one byte per character; Files.write ends each line with the platform
        // line separator.
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.ISO_8859_1);
    }
}
