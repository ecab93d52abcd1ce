import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.SviConstants;
import at.dravovio.sys.m1.app.M1SwModule;
import at.dravovio.sys.m1.app.SmiRun;
import at.dravovio.sys.m1.app.SviServer;
import at.dravovio.sys.m1.svi.Real32ProcessVar;
import at.dravovio.sys.m1.svi.Sint32ProcessVar;
import at.dravovio.sys.m1.svi.StringProcessVar;
import at.dravovio.sys.m1.util.LogBook;

/**
 * A small software module for the controller: while its state is RUN its worker counts cycles;
 * each SMI state hook writes to the log book. It exports process variables over SVI: Cycles
 * (the count, read only), Speed (a real) and Label (a string of up to 20 bytes), which other
 * modules read and write. The host's module loader starts it, e.g. the stand-in loader:
 * {@code ModuleLoader ExampleModule example}.
 */
public class ExampleModule extends M1SwModule {

    /**
     * Volatile because the worker counts here while doStop and doReset read or clear it from the
     * state hooks' thread.
     */
    private volatile int cycles;
    /**
     * Cleared by doDeInit. The worker leaves its loop at its next check.
     */
    private volatile boolean alive;
    private Thread worker;
    private Sint32ProcessVar cyclesVar;
    private Real32ProcessVar speed;
    private StringProcessVar label;

    protected boolean doInit() {
        LogBook.info(getModuleConfig().getAppName() + ": init");
        try {
            SviServer svi = new SviServer(getModuleConfig().getAppName());
            // Cycles is output only (SVI_F_OUT). Speed and Label are SVI_F_INOUT, so other modules
            // may overwrite them at any time.
            cyclesVar = new Sint32ProcessVar("Cycles", SviConstants.SVI_F_OUT, 4, false, 0);
            speed = new Real32ProcessVar("Speed", SviConstants.SVI_F_INOUT, 4, false, 0);
            label = new StringProcessVar("Label", SviConstants.SVI_F_INOUT, 20, 0);
            speed.setValue(1.5f);
            label.setValue(getModuleConfig().getAppName());
            // If any variable is refused, the server is torn down and init fails before the worker
            // is started.
            if (!svi.addVariable(cyclesVar) || !svi.addVariable(speed) || !svi.addVariable(label)) {
                svi.deInit();
                return false;
            }
            // The server is handed to the module only once all three variables are registered.
            // doDeInit reads it back from here.
            setSviServer(svi);
        } catch (M1Exception e) {
            LogBook.error(getModuleConfig().getAppName() + ": " + e.getMessage());
            return false;
        }
        // Set before start, or the worker would leave its loop at once.
        alive = true;
        worker = new Thread(new Runnable() {
            public void run() {
                work();
            }
        }, getModuleConfig().getAppName() + "-work");
        // A daemon thread, so a worker that is still running does not keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    /** Counts a cycle every 10 ms in RUN; otherwise waits until the state lock is signalled. */
    private void work() {
        while (alive) {
            // Outside RUN the worker waits on the state lock, which releases it, for at most 100
            // ms. It then rechecks alive and the state.
            synchronized (getStateLock()) {
                if (getState() != SmiRun.instance()) {
                    try {
                        getStateLock().wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
            }
            // Counting happens outside the lock, so state changes never wait for a cycle.
            cycles++;
            cyclesVar.setValue(cycles);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected boolean doEndOfInit() {
        LogBook.info(getModuleConfig().getAppName() + ": end of init");
        return true;
    }

    protected boolean doRun() {
        LogBook.info(getModuleConfig().getAppName() + ": run");
        return true;
    }

    protected boolean doStop() {
        LogBook.info(getModuleConfig().getAppName() + ": stop after " + cycles + " cycles");
        return true;
    }

    protected boolean doReset() {
        LogBook.info(getModuleConfig().getAppName() + ": reset");
        cycles = 0;
        cyclesVar.setValue(0);
        return true;
    }

    protected boolean doDeInit() {
        LogBook.info(getModuleConfig().getAppName() + ": deinit");
        // The worker notices within one wait (100 ms) or one sleep (10 ms).
        alive = false;
        getSviServer().deInit();
        return true;
    }

    /** @return the cycles counted in RUN since init or the last reset */
    public int getCycles() {
        return cycles;
    }

    /** @return Speed, as written last by this module or over SVI */
    public float getSpeed() {
        return speed.getValue();
    }

    /** @return Label, as written last by this module or over SVI */
    public String getLabel() {
        return label.getValue();
    }
}
