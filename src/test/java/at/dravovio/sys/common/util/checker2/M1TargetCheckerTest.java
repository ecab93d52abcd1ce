package at.dravovio.sys.common.util.checker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.checker.IModuleChangeListener;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.Controller;
import standin.Service;
import standin.StandIn;

/**
 * J22, version 2: an {@link M1TargetChecker} with a {@link ModuleCheckerModule} polls the
 * controller stand-in on its own thread and tells its listeners about connection failures,
 * reconnects, reboots and modules added or removed.
 */
public class M1TargetCheckerTest {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final BlockingQueue<String> removedHears = new LinkedBlockingQueue<String>();
    private volatile Thread checkerThread;
    private String last;

    @Test
    public void listenersHearFailuresReconnectsRebootsAndModuleChanges() throws Exception {
        Controller stand = StandIn.get();
        M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", M1Target.UDP, 300);
        ctrl.login("admin", "admin", "test");
        M1TargetChecker checker = new M1TargetChecker(ctrl, 200);
        checker.setLoginInformation("admin", "admin", "test");
        ModuleCheckerModule modules = new ModuleCheckerModule();
        IModuleChangeListener removed = new IModuleChangeListener() {
            public void moduleChanged(ModInfo m, int type) {
                removedHears.add(m.getAppName());
            }
        };
        modules.addModChangeListener(removed);
        modules.addModChangeListener(new IModuleChangeListener() {
            public void moduleChanged(ModInfo m, int type) {
                events.add((type == NEW_SW_MOD ? "NEW " : "DEL ") + m.getAppName());
            }
        });
        checker.addCheckerModule(modules);
        checker.addTargetStateListener(new ITargetStateListener() {
            public void targetStateChanged(int newState, int oldState) {
                checkerThread = Thread.currentThread();
                events.add(M1TargetChecker.stateToString(newState));
            }
        });
        checker.startChecker();
        try {
            // the module list is taken in the cycle that reports RUN, before the listeners hear it
            expect("STATE_RUN");

            // removed through the checker, the first listener no longer hears module changes
            checker.removeModChangeListener(removed);
            stand.addModule(new Service(stand, "CHK10B", "CHK10B"));
            try {
                expect("NEW CHK10B");
            } finally {
                stand.removeModule("CHK10B");
            }
            expect("DEL CHK10B");
            assertTrue("a removed listener hears nothing: " + removedHears, removedHears.isEmpty());

            stand.setAnswering(false, false);
            try {
                expect("STATE_CONNECTION_FAILURE");
            } finally {
                stand.setAnswering(true, false);
            }
            expect("STATE_RUN");

            stand.setAnswering(false, false);
            try {
                expect("STATE_CONNECTION_FAILURE");
            } finally {
                stand.setAnswering(true, true);
            }
            expect("STATE_REBOOTED_EVENT");
            expect("STATE_RUN");
        } finally {
            stand.setAnswering(true, false);
            stand.removeModule("CHK10B");
            checker.stopChecker();
        }
        expect("STATE_NOT_CONNECTED");
        checkerThread.join(2000);
        assertFalse("the checker thread ends", checkerThread.isAlive());
    }

    /** Waits for the event; only repeats of the event before it may come first. */
    private void expect(String event) throws InterruptedException {
        while (true) {
            String e = events.poll(5, TimeUnit.SECONDS);
            if (e == null) {
                fail("no " + event + " within 5 s");
            }
            if (!e.equals(last)) {
                assertEquals(event, e);
                last = e;
                return;
            }
        }
    }
}
