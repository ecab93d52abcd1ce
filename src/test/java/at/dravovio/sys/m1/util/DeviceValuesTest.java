package at.dravovio.sys.m1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.m1.awt.Display;
import at.dravovio.sys.m1.awt.KeyPad;

import org.junit.Test;

/**
 * T7: watchdog, alarm, display backlight, keypad LEDs, active visualisation user and system
 * information reach the native stand-in (stubs/mjsys/devices.c, system.c) and come back.
 */
public class DeviceValuesTest {

    /** a watchdog triggered in time answers 0, one left too long reports its timeout */
    @Test
    public void watchDogTriggerDisableDelete() throws Exception {
        // Slept past by 150 ms below, three times its 50 ms timeout, so it has surely expired even
        // on a slow machine.
        WatchDog quick = new WatchDog("t7quick", 50);
        // 60000 ms outlasts every sleep here, so this one is always triggered in time.
        WatchDog slow = new WatchDog("t7slow", 60000);
        assertEquals(0, slow.trigger());
        Thread.sleep(150);
        assertEquals(-2, quick.trigger());
        // disabled, it may wait; the next trigger starts it again
        quick.disable();
        Thread.sleep(150);
        assertEquals(0, quick.trigger());
        quick.delete();
        assertEquals(-1, quick.trigger());
        slow.delete();

        try {
            new WatchDog("t7bad", 0);
            fail("a watchdog without timeout is refused");
        } catch (M1Exception expected) {
        }
    }

    @Test
    public void alarmBacklightKeypadUserAndSystemInfo() {
        assertEquals(0, Alarm.setAlarm(Alarm.ALARM_DEV_RELAY, Alarm.ALARM_DEVATR_RELAY_HIGH, 1, 500));
        assertEquals(-1, Alarm.setAlarm(7, 0, 1, 0));

        assertEquals(0, Display.setBacklight(40));
        assertEquals(40, Display.getBacklight());
        assertEquals(-1, Display.setBacklight(101));
        // The refused 101 must leave the stored 40 unchanged.
        assertEquals(40, Display.getBacklight());

        assertEquals(0, KeyPad.setLed(3, true));
        assertEquals(0, KeyPad.setLed(3, false));
        assertEquals(-1, KeyPad.setLed(32, true));

        Res.setActiveVisUser("operator");
        assertEquals("operator", Res.getActiveVisUser());

        SysCpuInf inf = M1System.getSysCpuInf();
        // The tick rate in the CPU info must agree with the clock rate asked for on its own.
        assertEquals(M1System.clockRateGet(), inf.getTickRate());
    }
}
