package standin;

import java.io.IOException;

/**
 * Shared start of the controller stand-in for the tests: one {@link Controller} for the whole JVM
 * (its ports are fixed), with the user "admin"/"admin". Tests never stop it.
 */
public final class StandIn {

    private static Controller controller;

    private StandIn() {
    }

    public static synchronized Controller get() throws IOException {
        if (controller == null) {
            Controller c = new Controller();
            c.addUser("admin", "admin");
            c.start();
            controller = c;
        }
        return controller;
    }
}
