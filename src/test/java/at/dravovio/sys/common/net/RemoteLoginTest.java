/*
 * Logs in to the StandIn controller over UDP and over TCP with one shared sequence: a refused
 * password, a normal login, a version query and logout, then the ext login pair, whose user data
 * goes back into extLogout, and a refused ext login. Each refusal must raise an RpcReplyException
 * carrying BADLOGIN.
 */
package at.dravovio.sys.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.net.InetAddress;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J1: connect and log in/out over UDP and TCP against the controller stand-in.
 */
public class RemoteLoginTest {

    /**
     * Reply code expected for a refused login: M_E_BADLOGIN combined with M_ES_RES by bitwise OR.
     */
    private static final int BADLOGIN = M1ErrorConstants.M_E_BADLOGIN | M1ErrorConstants.M_ES_RES;

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.get();
    }

    @Test
    public void loginAndLogoutOverUdp() throws Exception {
        loginAndLogout(M1Target.UDP);
    }

    @Test
    public void loginAndLogoutOverTcp() throws Exception {
        loginAndLogout(M1Target.TCP);
    }

    private static void loginAndLogout(int protocol) throws Exception {
        M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", protocol, 2000);
        // A remote controller reports that a login is required before any has been made.
        assertTrue(ctrl.isLoginRequired());
        try {
            ctrl.login("admin", "wrong", "test");
            fail("a wrong password is refused");
        } catch (RpcReplyException e) {
            // The RpcReplyException carries the controller's reply code.
            assertEquals(BADLOGIN, e.getRpcReply());
        }

        ctrl.login("admin", "admin", "test");
        // later calls carry the credential of the login reply
        MsysVersion v = ctrl.getMsysVersion();
        assertEquals("3.70.2", v.getMajorVersion() + "." + v.getMinorVersion() + "." + v.getMicroVersion());
        ctrl.logout();

        byte[] userData = ctrl.extLogin("admin", "admin", "test", 0);
        // The ext login hands back 128 bytes of user data, which extLogout takes again.
        assertEquals(128, userData.length);
        ctrl.extLogout("admin", "admin", userData, 0);
        try {
            ctrl.extLogin("admin", "wrong", "test", 0);
            fail("a wrong password is refused");
        } catch (RpcReplyException e) {
            // The ext login refuses a wrong password with the same code as the plain login.
            assertEquals(BADLOGIN, e.getRpcReply());
        }
    }
}
