/*
 * Writes files to the StandIn controller through getOutputStream, reads them back with
 * getInputStream and checks existence and deletion, once on the default path and once with
 * PARAM_USE_RFS set. A third test points the local file cache at a temporary folder through a
 * system property set only while one controller is built, then shows that reads come from the
 * cached copy until the file's modification time on the controller changes. The connect, write and
 * read helpers are shared by all three tests; names flattens a directory listing into one string
 * for containment checks.
 */
package at.dravovio.sys.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.module.RfsModule;
import at.dravovio.sys.common.net.ftp.FtpConnection;
import at.dravovio.sys.common.net.ftp.FtpFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandIn;

/**
 * J9: files written to the controller stand-in and read back over FTP and over RFS, and the local
 * file cache.
 */
public class FileTransferTest {

    /**
     * System property naming the local cache folder; the cache test sets it only around one
     * connect, so only that controller uses the cache.
     */
    private static final String CACHE_DIR = "at.dravovio.sys.common.FileCacheDir";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Starts the shared StandIn controller before any test connects.
        StandIn.get();
    }

    @Test
    public void writeReadAndDeleteOverFtp() throws Exception {
        M1RemoteController ctrl = connect(false);
        write(ctrl, "/ata0/ftp.txt", "over ftp".getBytes(StandardCharsets.US_ASCII));
        assertEquals("over ftp", new String(read(ctrl, "/ata0/ftp.txt"), StandardCharsets.US_ASCII));
        assertTrue(ctrl.fileExists("/ata0/ftp.txt"));
        // A missing file in an existing directory reads as absent.
        assertFalse(ctrl.fileExists("/ata0/missing.txt"));
        // the listing of a missing directory is refused with 550
        assertFalse(ctrl.fileExists("/nodir/missing.txt"));

        ctrl.getFileProxy().deleteFile("/ata0/ftp.txt");
        // fileExists turns false once the file proxy has deleted the file.
        assertFalse(ctrl.fileExists("/ata0/ftp.txt"));

        // a file under /ram0/ is read where it is, without a copy, and stays there
        write(ctrl, "/ram0/ram.txt", "in ram".getBytes(StandardCharsets.US_ASCII));
        assertEquals("in ram", new String(read(ctrl, "/ram0/ram.txt"), StandardCharsets.US_ASCII));
        assertTrue(ctrl.fileExists("/ram0/ram.txt"));
    }

    @Test
    public void writeReadAndDeleteOverRfs() throws Exception {
        M1RemoteController ctrl = connect(true);
        // three write calls, the last one shorter than the others
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            // The cast wraps every 256 bytes, so the content changes byte by byte and a misplaced
            // block would fail the comparison.
            data[i] = (byte) i;
        }
        write(ctrl, "/ata0/rfs.bin", data);
        // 5000 bytes come back intact across the shorter last write.
        assertArrayEquals(data, read(ctrl, "/ata0/rfs.bin"));

        FtpConnection rfs = ctrl.createFtpConnection();
        // The slash-wrapped form makes /rfs.bin/ match only the whole name, not a name that merely
        // starts or ends with rfs.bin.
        assertTrue(names(rfs.dirDetails("/ata0")).contains("/rfs.bin/"));
        rfs.delete("/ata0/rfs.bin");
        assertFalse(names(rfs.dirDetails("/ata0")).contains("/rfs.bin/"));
        // The connection is logged out after the delete has been checked.
        rfs.logout();
    }

    @Test
    public void secondReadComesFromTheCacheUntilTheTimeStampChanges() throws Exception {
        File cacheDir = tmp.newFolder();
        System.setProperty(CACHE_DIR, cacheDir.getPath());
        M1RemoteController cached;
        // The finally clears the property even if connect fails, so the plain controller built
        // next has no cache.
        try {
            cached = connect(false);
        } finally {
            System.clearProperty(CACHE_DIR);
        }
        M1RemoteController plain = connect(false);
        // Written through the uncached controller, so the cached one learns of the file only by
        // reading it.
        write(plain, "/ata0/cached.txt", "on the controller".getBytes(StandardCharsets.US_ASCII));
        // This first read through the cached controller fills its cache.
        assertEquals("on the controller", new String(read(cached, "/ata0/cached.txt"), StandardCharsets.US_ASCII));

        // while the controller's time stamp stays, the copy in the cache is what comes back
        File copy = new File(cacheDir, "127.0.0.1/ata0/cached.txt");
        // Overwriting the local copy makes a cache hit tell itself apart from a read from the
        // controller.
        Files.write(copy.toPath(), "in the cache".getBytes(StandardCharsets.US_ASCII));
        assertEquals("in the cache", new String(read(cached, "/ata0/cached.txt"), StandardCharsets.US_ASCII));

        Calendar past = Calendar.getInstance();
        past.set(2020, Calendar.JUNE, 15, 12, 30, 0);
        RfsModule rfs = plain.getModuleFactory().createRfsModule();
        // Sets both times of the file on the controller through RFS to a fixed moment in the past;
        // checkRetCode fails the test if the reply reports an error.
        rfs.setModificationTime("/ata0/cached.txt", past, past).checkRetCode();
        // Confirms the new time stamp took effect before the cached read is repeated.
        assertEquals(2020, rfs.getFileAttributes("/ata0/cached.txt").getFileAttributes().getModificationTime()
                .get(Calendar.YEAR));
        rfs.disConnect();
        // With the controller's time stamp changed, the cached controller reads the file again
        // instead of the local copy.
        assertEquals("on the controller", new String(read(cached, "/ata0/cached.txt"), StandardCharsets.US_ASCII));
    }

    /**
     * Logs in over UDP to the loopback address with a 2000 timeout, choosing the RFS or default
     * file path by useRfs.
     */
    private static M1RemoteController connect(boolean useRfs) throws Exception {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put(M1RemoteController.PARAM_USE_RFS, Boolean.valueOf(useRfs));
        M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", M1Target.UDP,
                2000, params);
        ctrl.login("admin", "admin", "test");
        return ctrl;
    }

    private static void write(M1RemoteController ctrl, String path, byte[] data) throws IOException {
        OutputStream out = ctrl.getOutputStream(path);
        out.write(data);
        // Closed here, so the file is complete before any test reads it back.
        out.close();
    }

    private static byte[] read(M1RemoteController ctrl, String path) throws IOException {
        InputStream in = ctrl.getInputStream(path);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when read returns 0 or -1, so both end of stream and an empty read end the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            data.write(buf, 0, n);
        }
        in.close();
        return data.toByteArray();
    }

    /**
     * Builds "/a/b/" from the names a and b; an empty listing gives "/".
     */
    private static String names(FtpFile[] files) {
        StringBuilder names = new StringBuilder("/");
        for (FtpFile f : files) {
            names.append(f.getName()).append('/');
        }
        return names.toString();
    }
}
