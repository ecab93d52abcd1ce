/*
 * Each test drives MioCard objects, picked by card number or by path, and the session tests attach
 * listeners through MioSessionFactory that push short strings into a bounded queue, which the test
 * then polls with a timeout. Every session test ends with destroyAllAndWait, which has to find the
 * factory's poll thread by name while a session still exists, then destroys all sessions and
 * checks that the thread ends. A final non-blocking poll then proves that no late callback
 * arrived.
 */
package at.dravovio.sys.m1.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * T4: a program sets and reads channels of MIO cards and hears events and errors through
 * MioSessionFactory's sessions (the natives of the stand-in in stubs/mjsys/mio.c: card 1 is a
 * digital card "mio/1/DIO232", card 2 an analog one "mio/2/AIO288").
 */
public class MioCardTest {

    /**
     * The tests compare event and error codes with these local copies, so they pass only while the
     * copies equal the codes the natives report.
     */
    private static final int MIO_EV_RISE = 0x1;         // the stand-in's event of a value that grew
    private static final int MIO_EV_FALL = 0x2;
    private static final int MIO_E_VOLTAGETOHI = 0x1000;
    private static final int MIO_ER_BADCHAN = -2;

    @Test
    public void setAndReadChannels() throws Exception {
        MioCard dio = new MioCard(1);
        dio.reset();
        dio.setValue(2, 1);
        assertEquals(1, dio.getValue(2));
        dio.setValues(new int[] {1, 0, 1, 1});
        // The card reports 16 channels; the array's third value, 1, rewrites channel 2 set above,
        // and channels past the four given stay 0 because of the reset.
        assertArrayEquals(new int[] {1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, dio.getValues());

        MioCard aio = new MioCard("mio/2/AIO288");
        aio.reset();
        aio.setValue(5, -1200);
        assertEquals(-1200, aio.getValue(5));

        try {
            // A number with no card behind it makes the constructor throw, and the MioError inside
            // carries the number that was asked for.
            new MioCard(9);
            fail("there is no card 9");
        } catch (MioException e) {
            assertEquals(9, e.getMioError().getCardNmb());
        }
    }

    @Test
    public void eventAndErrorReachTheirListeners() throws Exception {
        MioCard dio = new MioCard(1);
        MioCard aio = new MioCard(2);
        dio.reset();
        aio.reset();
        // add on an ArrayBlockingQueue throws IllegalStateException once its 10 places are full,
        // so a flood of callbacks would fail inside the listener thread rather than here.
        final BlockingQueue<String> heard = new ArrayBlockingQueue<String>(10);

        MioEventSession events = MioSessionFactory.createEventSession(dio, "t4events");
        // The listener is registered for channel 3 and only the rising event.
        events.addListener(new MioListener() {
            public void mioFunction(MioEvent evt) {
                MioEventEvent e = (MioEventEvent) evt;
                heard.add("event " + e.getChan() + " " + e.getEvent());
            }
        }, 3, MIO_EV_RISE);
        MioErrorSession errors = MioSessionFactory.createErrorSession(aio, "t4errors");
        errors.addListener(new MioListener() {
            public void mioFunction(MioEvent evt) {
                MioErrorEvent e = (MioErrorEvent) evt;
                heard.add("error " + e.getChan() + " " + e.getError());
            }
        }, 1, MIO_E_VOLTAGETOHI);

        // Setting channel 4 first checks the channel filter: a wrong callback would sit ahead of
        // the expected string and fail the next poll.
        dio.setValue(4, 1);      // no listener on channel 4
        dio.setValue(3, 1);
        assertEquals("event 3 " + MIO_EV_RISE, heard.poll(5, TimeUnit.SECONDS));
        aio.setValue(1, 40000);  // beyond the range of the analog output
        assertEquals("error 1 " + MIO_E_VOLTAGETOHI, heard.poll(5, TimeUnit.SECONDS));
        // 40000 is above the analog range; the read-back value is capped at 32767 and the error
        // code stays readable per channel.
        assertEquals(32767, aio.getValue(1));
        assertEquals(MIO_E_VOLTAGETOHI, aio.getError(1));

        destroyAllAndWait();
        // poll() without a timeout gives null on an empty queue, so no event arrived after the
        // sessions were destroyed.
        assertEquals(null, heard.poll());
    }

    /** removing one listener of a channel leaves another listener of that channel in place */
    @Test
    public void removingAListenerKeepsTheOtherOnTheChannel() throws Exception {
        MioCard dio = new MioCard(1);
        dio.reset();
        final BlockingQueue<String> heard = new ArrayBlockingQueue<String>(10);
        MioEventSession events = MioSessionFactory.createEventSession(dio, "t4two");
        MioListener rise = new MioListener() {
            public void mioFunction(MioEvent evt) {
                heard.add("rise");
            }
        };
        events.addListener(rise, 3, MIO_EV_RISE);
        events.addListener(new MioListener() {
            public void mioFunction(MioEvent evt) {
                heard.add("fall");
            }
        }, 3, MIO_EV_FALL);

        // After removal, 0 to 1 on channel 3 must notify nobody and 1 to 0 only the falling
        // listener, so "fall" must be the first string heard.
        events.removeListener(rise);
        dio.setValue(3, 1);
        dio.setValue(3, 0);
        assertEquals("fall", heard.poll(5, TimeUnit.SECONDS));
        destroyAllAndWait();
        assertEquals(null, heard.poll());
    }

    /** a session call that the card refuses names the card */
    @Test
    public void refusedAttachNamesTheCard() throws Exception {
        MioCard aio = new MioCard(2);
        MioEventSession events = MioSessionFactory.createEventSession(aio, "t4bad");
        try {
            events.addListener(new MioListener() {
                public void mioFunction(MioEvent evt) {
                }
            }, 9, MIO_EV_RISE);
            // The analog card is built with 8 channels, so channel 9 is refused when the listener
            // is attached.
            fail("card 2 has 8 channels");
        } catch (MioException e) {
            assertEquals(2, e.getMioError().getCardNmb());
            assertEquals(MIO_ER_BADCHAN, e.getMioError().getError());
        } finally {
            // Destroying in finally keeps the poll thread from running into the next test when an
            // assertion fails.
            destroyAllAndWait();
        }
    }

    /** destroying the sessions ends the factory's poll thread */
    private static void destroyAllAndWait() throws Exception {
        // The thread is looked up before destroying; afterwards it may already have ended and
        // would not be found, and with several matches the last one seen is kept.
        Thread poll = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("mJMioSession")) {
                poll = t;
            }
        }
        assertNotNull(poll);
        MioSessionFactory.destroyAllSessions();
        poll.join(5000);
        // join waits at most 5 seconds, so a thread that keeps running fails this assertion
        // instead of hanging the test.
        assertFalse("the factory's thread ends with its last session", poll.isAlive());
    }
}
