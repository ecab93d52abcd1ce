package standin;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Part of the controller stand-in (not the device): the INFO module.
 */
class InfoService extends Service {

    InfoService(Controller ctrl) {
        super(ctrl, "INFO", "INFO");
    }

    boolean call(int proc, LeInputStream in, LeOutputStream out) throws IOException {
        return false;
    }
}
