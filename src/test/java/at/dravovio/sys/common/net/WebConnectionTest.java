/*
 * Logs in over QSOAP and SSL to StandIn's controller and compares what the client reports with
 * fields of StandIn's INFO module. throughProxy sets the JVM proxy properties so both protocols
 * pass through StandIn's HTTP proxy, checks this by its proxied counter, and expects a login to an
 * address nothing listens on to fail with 502 in the message. ftpsTransfer writes a file over FTP
 * on an SSL login and reads it back over a second connection whose data channel is in clear.
 */
package at.dravovio.sys.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.net.ftp.FtpConnection;
import at.dravovio.sys.common.smi.GeneralInfo;
import at.dravovio.sys.common.smi.RpcReplyException;

import java.net.InetAddress;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Controller;
import standin.InfoService;
import standin.StandIn;

/**
 * J2: the controller reached over QSOAP (RPC in HTTP) and SSL (RPC in HTTPS), directly and through
 * a web proxy, against the controller stand-in.
 */
public class WebConnectionTest {

    /**
     * Shared by all tests for its ports, its proxy counter and its INFO module.
     */
    private static Controller standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = StandIn.get();
    }

    @Test
    public void loginAndInformationOverQsoap() throws Exception {
        Hashtable<String, String> param = new Hashtable<String, String>();
        // QSOAP goes to the port StandIn reports; the custom header is passed as written.
        param.put(M1RemoteController.PARAM_QSOAP_PORT, String.valueOf(standIn.qsoapPort));
        param.put(M1RemoteController.PARAM_CUSTOM_QSOAP_HEADER, "X-Site: plant 1");
        loginAndInformation(new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", M1Target.QSOAP, 2000, param));
    }

    @Test
    public void loginAndInformationOverSsl() throws Exception {
        loginAndInformation(new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", M1Target.SSL, 2000));
    }

    /** Both protocols through the proxy; a proxy that cannot reach the controller answers 502. */
    @Test
    public void throughProxy() throws Exception {
        // The proxy properties are JVM-wide, so the finally clears them for the tests that connect
        // directly.
        System.setProperty("proxySet", "true");
        System.setProperty("proxyHost", "127.0.0.1");
        System.setProperty("proxyPort", String.valueOf(standIn.http.getProxyPort()));
        try {
            // proxied counts requests the proxy handled; a rise shows the login went through it.
            int before = standIn.http.proxied;
            login(M1Target.SSL); // CONNECT tunnel
            assertTrue(standIn.http.proxied > before);
            before = standIn.http.proxied;
            login(M1Target.QSOAP); // POST to the absolute URL
            assertTrue(standIn.http.proxied > before);

            // nothing listens on 127.0.0.2
            M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName("127.0.0.2"), "", M1Target.SSL, 2000);
            try {
                ctrl.login("admin", "admin", "test");
                fail("no tunnel, no login");
            } catch (RpcSSLClient.SSLRpcConnectionException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("502"));
            }
        } finally {
            System.clearProperty("proxySet");
            System.clearProperty("proxyHost");
            System.clearProperty("proxyPort");
        }
    }

    /** FTP on an SSL controller is FTPS; the data connection encrypted or in clear. */
    @Test
    public void ftpsTransfer() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.SSL, 2000);
        // ISO-8859-1 turns each character into one byte for the byte comparison.
        byte[] data = "written over FTPS\n".getBytes("ISO-8859-1");
        FtpConnection ftp = ctrl.createFtpConnection();
        ftp.put(data, "/ram0/ftps.txt");
        ftp.logout();
        // false keeps the data connection in clear.
        FtpConnection clearData = ctrl.createFtpsConnection(false);
        assertArrayEquals(data, clearData.get("/ram0/ftps.txt"));
        clearData.logout();
        ctrl.logout();
    }

    private static void login(int protocol) throws Exception {
        M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", protocol, 2000);
        ctrl.login("admin", "admin", "test");
        // The version query only works after a successful login.
        assertEquals(3, ctrl.getMsysVersion().getMajorVersion());
        ctrl.logout();
    }

    private static void loginAndInformation(M1RemoteController ctrl) throws Exception {
        try {
            ctrl.login("admin", "wrong", "test");
            fail("a wrong password is refused");
        } catch (RpcReplyException e) {
            // refused
        }
        // The right password must work after a refused one on the same controller.
        ctrl.login("admin", "admin", "test");
        MsysVersion v = ctrl.getMsysVersion();
        assertEquals("3.70.2", v.getMajorVersion() + "." + v.getMinorVersion() + "." + v.getMicroVersion());

        // StandIn's INFO module holds the values the client should report.
        InfoService info = (InfoService) standIn.module("INFO");
        GeneralInfo gi = ctrl.getGeneralInformation();
        // The DRAM size and log file name come back as the INFO module holds them.
        assertEquals(info.sizeDRam, gi.getCpuTypeInfo().getSizeDRam());
        assertEquals(info.logFile, gi.getLogFileName());
        ctrl.logout();
    }
}
