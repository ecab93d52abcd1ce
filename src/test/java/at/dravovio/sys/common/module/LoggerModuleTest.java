/*
 * Tests the LOGGER module client against StandIn: a list is added with a configuration and
 * variable names, then read back, started, stopped, reconfigured and deleted. Both tests share one
 * module from a single UDP login. Each test deletes the list it made, so J17 and J17b are free
 * again for the next run. A return code of 0 means success, and refusals come back as negative
 * codes.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.LoggerAddListCall;
import at.dravovio.sys.common.smi.LoggerConfiguration;
import at.dravovio.sys.common.smi.LoggerList;


import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J17: the lists of the LOGGER module, against the controller stand-in.
 */
public class LoggerModuleTest {

    private static LoggerModule logger;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        logger = ctrl.getModuleFactory().createLoggerModule();
    }

    /**
     * Only name, operator and sample rate vary. The assertions read the other values back as
     * trigger RES/Trigger at level 2.5, buffer length 500 and isVolateil true.
     */
    private static LoggerConfiguration conf(String name, int operator, int sampleRate) {
        return new LoggerConfiguration(name, 1, "RES/Trigger", 2.5f, operator, 1, sampleRate, true, 500, 10, 100);
    }

    @Test
    public void addAListReadConfigurationAndState() throws Exception {
        String[] vars = { "RES/CpuLoad", "RES/Time" };
        assertEquals(0, logger.addList(new LoggerAddListCall(conf("J17", 2, 10), 0, vars, new String[] { "load", "time" }))
                .getRetCode());

        LoggerConfiguration read = logger.getConfiguration("J17").getConfiguration();
        assertEquals("J17", read.getName());
        assertEquals("RES/Trigger", read.getTrigger());
        assertEquals(2.5f, read.getTriggerLevel(), 0);
        assertEquals(2, read.getOperator());
        assertEquals(10, read.getSampleRate());
        assertEquals(500, read.getBufferLen());
        assertTrue(read.isVolateil());
        assertEquals(0, logger.getState("J17").getState());
        // The variable list comes back in the order it was added.
        assertArrayEquals(vars, logger.getSviList("J17").getSviList());
        assertEquals(0, logger.deleteList("J17").getRetCode());
    }

    /** The list of lists, start and stop, a changed configuration, delete and the refusals. */
    @Test
    public void listsStatesAndDelete() throws Exception {
        String[] vars = { "RES/CpuLoad" };
        // canAddList reports whether the name is free: true before the add and false after it.
        assertTrue(logger.canAddList("J17b").isAvailable());
        logger.addList(new LoggerAddListCall(conf("J17b", 3, 20), 0, vars, vars)).checkRetCode();
        assertFalse(logger.canAddList("J17b").isAvailable());
        // A second add with the same name is refused even though its operator differs.
        assertTrue(logger.addList(new LoggerAddListCall(conf("J17b", 0, 20), 0, vars, vars)).getRetCode() < 0);

        assertEquals(0, logger.startList("J17b").getRetCode());
        // The loop keeps the last list named J17b; if there is none, found stays null and the next
        // assertion throws a NullPointerException.
        LoggerList found = null;
        for (LoggerList l : logger.getLists().getLists()) {
            found = l.getConfiguration().getName().equals("J17b") ? l : found;
        }
        // After startList the status in the list of lists is 1 and the operator is the one added
        // (3); after stopList, getState gives 0.
        assertEquals(1, found.getStatus());
        assertEquals(3, found.getConfiguration().getOperator());
        assertEquals(0, logger.stopList("J17b").getRetCode());
        assertEquals(0, logger.getState("J17b").getState());

        // setConfiguration takes only a configuration, so the list is chosen by its name; sample
        // rate 50 read back shows the change.
        assertEquals(0, logger.setConfiguration(conf("J17b", 1, 50)).getRetCode());
        assertEquals(50, logger.getConfiguration("J17b").getConfiguration().getSampleRate());
        assertEquals(0, logger.deleteList("J17b").getRetCode());
        // After deletion, both a state query and a second delete fail with negative codes.
        assertTrue(logger.getState("J17b").getRetCode() < 0);
        assertTrue(logger.deleteList("J17b").getRetCode() < 0);
    }
}
