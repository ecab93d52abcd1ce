package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.io.IOException;

/**
 * Part of the controller stand-in (not the device): one software module on the stand-in
 * controller, served under its own RPC program number.
 */
public class Service {

    /** Module states as the controller reports them (ResModule.RES_S_*). */
    public static final int RUN = 1, ERROR = 2, STOP = 3, INIT = 4, DEINIT = 5, EOI = 6;

    /** the answer to an SMI call that the module's state refuses */
    static final int INVSTATE = M1ErrorConstants.M_E_INVSTATE | M1ErrorConstants.M_ES_SMI;

    final String name;
    final String type;
    int prog;
    int state = RUN;
    int version = 2;
    int debugMode;
    final Controller ctrl;
    /** the module's process variables and their SVI procedures */
    final SviVars svi;

    public Service(Controller ctrl, String name, String type) {
        this.ctrl = ctrl;
        this.name = name;
        this.type = type;
        svi = new SviVars(this);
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
        if (proc >= 10000 && proc <= 10020) { // SVI
            return svi.call(proc, in, out);
        }
        // the generic SMI procedures; the next state is 0 where the current state refuses the call
        int next;
        switch (proc) {
        case 0: // ping
            out.writeLeInt(0);
            return true;
        case 10: // get info
            out.writeLeInt(0);
            out.writeString(name, 12);
            out.writeString(type + " module", 80);
            out.writeLeInt(0); // version type
            out.writeLeInt(version);
            out.writeLeInt(0);
            out.writeLeInt(0);
            out.writeLeInt(state);
            out.writeLeInt(debugMode);
            return true;
        case 4: // deinit
            next = state == INIT ? 0 : DEINIT;
            break;
        case 6: // reset
            next = state == INIT ? 0 : EOI;
            break;
        case 14: // end of init
            next = state == EOI ? RUN : 0;
            break;
        case 16: // set debug
            in.skipBytes(12);
            next = state == INIT ? 0 : state;
            if (next != 0) {
                debugMode = in.readLeInt();
            }
            break;
        case 18: // stop
            next = state == RUN ? STOP : 0;
            break;
        case 20: // run
            next = state == STOP ? RUN : 0;
            break;
        default:
            return false;
        }
        out.writeLeInt(next == 0 ? INVSTATE : 0);
        if (next != 0) {
            state = next;
        }
        return true;
    }

    /** writes the values as little-endian ints */
    static void writeInts(LeOutputStream out, int... values) throws IOException {
        for (int v : values) {
            out.writeLeInt(v);
        }
    }
}
