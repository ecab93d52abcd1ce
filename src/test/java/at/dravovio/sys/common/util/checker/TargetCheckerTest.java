package at.dravovio.sys.common.util.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.CSemaphore;

import org.junit.Test;

import standin.Controller;
import standin.InfoService;
import standin.Events;
import standin.Service;
import standin.StandIn;

/**
 * J22, version 1: a {@link TargetChecker} polls the controller stand-in on its own thread and
 * tells its listeners about errors, reconnects, reboots and modules added or removed.
 */
public class TargetCheckerTest {

    private final Events events = new Events();
    private volatile Thread checkerThread;

    @Test
    public void listenersHearErrorsReconnectsRebootsAndModuleChanges() throws Exception {
        Controller stand = StandIn.get();
        InfoService info = (InfoService) stand.module("INFO");
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 300);
        TargetChecker checker = new TargetChecker(new TargetStateListener() {
            public void targetStateChanged(TargetState s) {
                checkerThread = Thread.currentThread();
                events.add(s.equals(TargetState.ERROR) ? s + "/" + s.getErrorCause() : s.toString());
            }
        }, TargetChecker.MIN_CHECKCYCLE, 0, 1);
        checker.setTarget(ctrl);
        checker.addModChangeListener(new IModuleChangeListener() {
            public void moduleChanged(ModInfo m, int type) {
                events.add((type == NEW_SW_MOD ? "NEW " : "DEL ") + m.getAppName());
            }
        });
        checker.startChecker();
        try {
            // the target reports its ERROR state and then RUN again; it answers throughout, so the
            // cycle before the reconnect has taken the module list to compare with
            errorThenReconnected(info, 2, TargetState.DEVICE_IN_ERROR);
            // while it starts up (init state 4) it is in error, and RUN again reconnects
            errorThenReconnected(info, 4, TargetState.DEVICE_IN_INIT);

            stand.addModule(new Service(stand, "CHK10A", "CHK10A"));
            try {
                events.expect("NEW CHK10A");
            } finally {
                stand.removeModule("CHK10A");
            }
            events.expect("DEL CHK10A");

            stand.setAnswering(false, false);
            try {
                events.expect("ERROR/" + TargetState.CONNECTION_ERROR);
            } finally {
                stand.setAnswering(true, false);
            }
            events.expect("RECONNECTED");

            stand.setAnswering(false, false);
            try {
                events.expect("ERROR/" + TargetState.CONNECTION_ERROR);
            } finally {
                stand.setAnswering(true, true);
            }
            events.expect("REBOOTED");
        } finally {
            stand.setAnswering(true, false);
            info.targetState = 1;
            stand.removeModule("CHK10A");
            checker.stopChecker();
        }
        checkerThread.join(2000);
        assertFalse("the checker thread ends", checkerThread.isAlive());
        ctrl.logout();
    }

    /** The target reports the state until the ERROR with its cause is heard, then RUN again. */
    private void errorThenReconnected(InfoService info, int state, int cause) throws InterruptedException {
        info.targetState = state;
        try {
            events.expect("ERROR/" + cause);
        } finally {
            info.targetState = 1;
        }
        events.expect("RECONNECTED");
    }

    /** a semTake of the checker's semaphore that is interrupted while it waits gives its count back */
    @Test
    public void anInterruptedTakeGivesItsCountBack() throws Exception {
        final CSemaphore sema = new CSemaphore(0);
        Thread taker = new Thread() {
            public void run() {
                try {
                    sema.semTake();
                } catch (InterruptedException e) {
                }
            }
        };
        taker.start();
        while (sema.availablePermits() == 0) {
            Thread.sleep(10);
        }
        taker.interrupt();
        taker.join(2000);
        assertEquals(0, sema.availablePermits());
    }
}
