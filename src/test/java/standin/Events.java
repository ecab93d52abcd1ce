package standin;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Events that listeners heard on other threads, in the order heard, for the checker tests.
 */
public final class Events {

    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    /**
     * The last event accepted; null at first, so the first event is never skipped.
     */
    private String last;

    public void add(String event) {
        events.add(event);
    }

    /** Waits for the event; only repeats of the event before it may come first. */
    public void expect(String event) throws InterruptedException {
        while (true) {
            String e = events.poll(5, TimeUnit.SECONDS);
            if (e == null) {
                fail("no " + event + " within 5 s");
            }
            // Repeats of the previous event are skipped; any other event out of order fails the
            // test.
            if (!e.equals(last)) {
                assertEquals(event, e);
                last = e;
                return;
            }
        }
    }
}
