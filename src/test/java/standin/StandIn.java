package standin;

import at.dravovio.sys.common.net.M1RemoteController;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Shared start of the controller stand-in for the tests: one {@link Controller} for the whole JVM
 * (its ports are fixed), with the user "admin"/"admin". Tests never stop it.
 */
public final class StandIn {

    private static Controller controller;

    private StandIn() {
    }

    public static synchronized Controller get() throws IOException {
        // The ports are fixed, so a second Controller could not bind them; synchronized keeps
        // parallel tests from starting two.
        if (controller == null) {
            Controller c = new Controller();
            c.addUser("admin", "admin");
            c.start();
            // Stored only after start succeeds, so a failed start leaves it null and the next call
            // tries again.
            controller = c;
        }
        return controller;
    }

    /**
     * A connection to the stand-in over the protocol, logged in as "admin".
     */
    public static M1RemoteController login(int protocol, int timeout) throws Exception {
        get();
        M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", protocol, timeout);
        ctrl.login("admin", "admin", "test");
        return ctrl;
    }
}
