package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Part of the controller stand-in (not the device): one software module on the stand-in
 * controller, served under its own RPC program number.
 */
public class Service {

    /** SMI states as the controller reports them. */
    public static final int INIT = 1, EOI = 2, RUN = 3, STOP = 4, DEINIT = 5;

    final String name;
    final String type;
    int prog;
    int state = RUN;
    int version = 2;
    final Controller ctrl;

    public Service(Controller ctrl, String name, String type) {
        this.ctrl = ctrl;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    /**
     * Answers one call: writes the return code and the reply body to out.
     *
     * @return false for a procedure this module does not serve (PROC_UNAVAIL)
     */
    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        return false;
    }
}
