package at.dravovio.sys.common.util.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ModInfo;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.Controller;
import standin.InfoService;
import standin.Service;
import standin.StandIn;

/**
 * J22, version 1: a {@link TargetChecker} polls the controller stand-in on its own thread and
 * tells its listeners about errors, reconnects, reboots and modules added or removed.
 */
public class TargetCheckerTest {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private volatile Thread checkerThread;
    private String last;

    @Test
    public void listenersHearErrorsReconnectsRebootsAndModuleChanges() throws Exception {
        Controller stand = StandIn.get();
        InfoService info = (InfoService) stand.module("INFO");
        M1RemoteController ctrl = new M1RemoteController(InetAddress.getByName("127.0.0.1"), "", M1Target.UDP, 300);
        ctrl.login("admin", "admin", "test");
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
            info.targetState = 2;
            try {
                expect("ERROR/" + TargetState.DEVICE_IN_ERROR);
            } finally {
                info.targetState = 1;
            }
            expect("RECONNECTED");

            stand.addModule(new Service(stand, "CHK10A", "CHK10A"));
            try {
                expect("NEW CHK10A");
            } finally {
                stand.removeModule("CHK10A");
            }
            expect("DEL CHK10A");

            stand.setAnswering(false, false);
            try {
                expect("ERROR/" + TargetState.CONNECTION_ERROR);
            } finally {
                stand.setAnswering(true, false);
            }
            expect("RECONNECTED");

            stand.setAnswering(false, false);
            try {
                expect("ERROR/" + TargetState.CONNECTION_ERROR);
            } finally {
                stand.setAnswering(true, true);
            }
            expect("REBOOTED");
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
