/*
 * Runs an M1TargetChecker with a ModuleCheckerModule against the StandIn controller, records every
 * state and module change its listeners report as text in one Events recorder, and expects those
 * texts in turn. The test causes each change by adding or removing a module or by switching the
 * controller's answering off and on, and it undoes each change in a finally block so a missed
 * event does not leave the controller altered. At the end it stops the checker, expects the final
 * not-connected report and checks that the checker's own thread ends.
 */
package at.dravovio.sys.common.util.checker2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.checker.IModuleChangeListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

import standin.Controller;
import standin.Events;
import standin.Service;
import standin.StandIn;

/**
 * J22, version 2: an {@link M1TargetChecker} with a {@link ModuleCheckerModule} polls the
 * controller stand-in on its own thread and tells its listeners about connection failures,
 * reconnects, reboots and modules added or removed.
 */
public class M1TargetCheckerTest {

    /**
     * Filled by listener calls on the checker thread and read by the test thread.
     */
    private final Events events = new Events();
    /**
     * Names heard by the listener that is later removed; the test needs it to stay empty.
     */
    private final BlockingQueue<String> removedHears = new LinkedBlockingQueue<String>();
    /**
     * Written on the checker thread and read by the test thread after stopping, hence volatile.
     */
    private volatile Thread checkerThread;

    @Test
    public void listenersHearFailuresReconnectsRebootsAndModuleChanges() throws Exception {
        Controller stand = StandIn.get();
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 300);
        M1TargetChecker checker = new M1TargetChecker(ctrl, 200);
        checker.setLoginInformation("admin", "admin", "test");
        ModuleCheckerModule modules = new ModuleCheckerModule();
        IModuleChangeListener removed = new IModuleChangeListener() {
            public void moduleChanged(ModInfo m, int type) {
                removedHears.add(m.getAppName());
            }
        };
        // Both module listeners are added on the module itself, so removing one later through the
        // checker shows that the checker reaches its modules' listeners.
        modules.addModChangeListener(removed);
        modules.addModChangeListener(new IModuleChangeListener() {
            public void moduleChanged(ModInfo m, int type) {
                events.add((type == NEW_SW_MOD ? "NEW " : "DEL ") + m.getAppName());
            }
        });
        checker.addCheckerModule(modules);
        checker.addTargetStateListener(new ITargetStateListener() {
            public void targetStateChanged(int newState, int oldState) {
                // The thread is kept so the test can join it once the checker is stopped.
                checkerThread = Thread.currentThread();
                events.add(M1TargetChecker.stateToString(newState));
            }
        });
        checker.startChecker();
        try {
            // the module list is taken in the cycle that reports RUN, before the listeners hear it
            events.expect("STATE_RUN");

            // removed through the checker, the first listener no longer hears module changes
            checker.removeModChangeListener(removed);
            // The next poll sees CHK10B as new. Its removal in finally runs even if NEW is never
            // heard, and that removal is also what produces the DEL event.
            stand.addModule(new Service(stand, "CHK10B", "CHK10B"));
            try {
                events.expect("NEW CHK10B");
            } finally {
                stand.removeModule("CHK10B");
            }
            events.expect("DEL CHK10B");
            assertTrue("a removed listener hears nothing: " + removedHears, removedHears.isEmpty());

            // With both flags false the controller stops answering, so a poll fails.
            stand.setAnswering(false, false);
            try {
                events.expect("STATE_CONNECTION_FAILURE");
            } finally {
                stand.setAnswering(true, false);
            }
            events.expect("STATE_RUN");

            stand.setAnswering(false, false);
            try {
                events.expect("STATE_CONNECTION_FAILURE");
            } finally {
                // Answering resumes, and the second true makes the controller come back as
                // rebooted, so REBOOTED_EVENT is heard before RUN.
                stand.setAnswering(true, true);
            }
            events.expect("STATE_REBOOTED_EVENT");
            events.expect("STATE_RUN");
        } finally {
            // Restores a normal, answering controller and removes the module even when an
            // expectation fails, so later tests start from the same state.
            stand.setAnswering(true, false);
            stand.removeModule("CHK10B");
            checker.stopChecker();
        }
        // Stopping the checker reports the not-connected state to the listeners, after the finally
        // block.
        events.expect("STATE_NOT_CONNECTED");
        // Waits at most two seconds for the recorded checker thread to finish.
        checkerThread.join(2000);
        assertFalse("the checker thread ends", checkerThread.isAlive());
    }
}
