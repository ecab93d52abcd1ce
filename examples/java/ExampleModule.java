import at.dravovio.sys.m1.app.M1SwModule;
import at.dravovio.sys.m1.app.SmiRun;
import at.dravovio.sys.m1.util.LogBook;

/**
 * A small software module for the controller: while its state is RUN its worker counts cycles;
 * each SMI state hook writes to the log book. The host's module loader starts it, e.g. the
 * stand-in loader: {@code ModuleLoader ExampleModule example}.
 */
public class ExampleModule extends M1SwModule {

    private volatile int cycles;
    private volatile boolean alive;
    private Thread worker;

    protected boolean doInit() {
        LogBook.info(getModuleConfig().getAppName() + ": init");
        alive = true;
        worker = new Thread(new Runnable() {
            public void run() {
                work();
            }
        }, getModuleConfig().getAppName() + "-work");
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    /** Counts a cycle every 10 ms in RUN; otherwise waits until the state lock is signalled. */
    private void work() {
        while (alive) {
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
            cycles++;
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
        return true;
    }

    protected boolean doDeInit() {
        LogBook.info(getModuleConfig().getAppName() + ": deinit");
        alive = false;
        return true;
    }

    /** @return the cycles counted in RUN since init or the last reset */
    public int getCycles() {
        return cycles;
    }
}
