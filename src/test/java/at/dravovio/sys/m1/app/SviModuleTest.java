package at.dravovio.sys.m1.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.SviConstants;
import at.dravovio.sys.m1.svi.StringProcessVar;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * T3 on the native stand-in: the example module exports Cycles (read only), Speed and Label
 * through its SviServer; another module lists, reads and writes them with SviClient, and a
 * PC-side SwModule reaches them through a module's own M1Target face (J12's calls over SMI).
 */
public class SviModuleTest {

    private static M1SwModule start(String name) throws Exception {
        M1SwModule module = ModuleLoader.load("ExampleModule", new ModuleConfig(name, "EXAMPLE", 0, 0, 0, 0));
        assertNotNull(name + " started", module);
        return module;
    }

    /** the example's value through its own process variable (the example is in the default package) */
    private static Object own(M1SwModule module, String getter) throws Exception {
        // A class in the default package cannot be named from here, so the getter is found by
        // reflection.
        return module.getClass().getMethod(getter).invoke(module);
    }

    /** the variables by name without the module */
    private static Map<String, SviVariable> byName(Vector vars) {
        // A repeated name would overwrite an entry; comparing sizes with the reported count
        // catches that.
        Map<String, SviVariable> m = new HashMap<String, SviVariable>();
        for (Object o : vars) {
            SviVariable v = (SviVariable) o;
            m.put(v.getVariableName(), v);
        }
        return m;
    }

    /** T3: one module lists another's variables, reads them and writes Speed and Label back. */
    @Test(timeout = 20000)
    public void anotherModuleReadsAndWritesTheExportedVariables() throws Exception {
        M1SwModule exporter = start("t3exp");
        M1SwModule user = start("t3use");

        SviClient svi = new SviClient("t3exp");
        // The example exports exactly Cycles, Speed and Label.
        assertEquals(3, svi.getNbOfVariables());
        Map<String, SviVariable> vars = byName(svi.getVariables());
        assertEquals(vars.keySet().toString(), 3, vars.size());
        SviVariable speed = vars.get("Speed");
        SviVariable label = vars.get("Label");
        assertTrue(speed.isWritable() && !vars.get("Cycles").isWritable() && label.isBlock());

        for (SviVariable v : vars.values()) {
            // Each variable is initialised on the client before its value is read.
            svi.initVariable(v);
            svi.getValue(v);
        }
        // Initial values: Speed 1.5, Label the module's own name.
        assertEquals("1.5", speed.toString());
        assertEquals("t3exp", label.toString());

        speed.parseValue("2.25");
        svi.setValue(speed);
        label.parseValue("written by t3use");
        svi.setValue(label);
        // 2.25 is exact in binary, so a zero tolerance holds.
        assertEquals(2.25f, ((Float) own(exporter, "getSpeed")).floatValue(), 0f);
        // Compared trimmed, so trailing blanks in the exporter's value don't fail the check.
        assertEquals("written by t3use", ((String) own(exporter, "getLabel")).trim());

        // the exporter's own write reaches the reader
        SwModule sw = user.getModuleFactory().createSwModule("t3exp", 2);
        // endOfInit starts the exporter running, and only then does Cycles count up from 0.
        assertEquals(0, sw.endOfInit());
        long until = System.currentTimeMillis() + 5000;
        SviVariable cycles = vars.get("Cycles");
        // Reads every 20 ms for up to 5 s until Cycles is no longer 0.
        do {
            Thread.sleep(20);
            svi.getValue(cycles);
        } while (cycles.toString().equals("0") && System.currentTimeMillis() < until);
        assertTrue(cycles.toString(), Integer.parseInt(cycles.toString()) > 0);

        assertEquals(0, sw.deinit());
        assertEquals(0, user.getModuleFactory().createSwModule("t3use", 2).deinit());
    }

    /** T3 with J12's calls: a PC-side SwModule lists, reads and writes over SMI. */
    @Test(timeout = 20000)
    public void aPcSideSwModuleReachesTheVariables() throws Exception {
        M1SwModule exporter = start("t3pcx");
        M1SwModule pc = start("t3pc");

        SwModule sw = pc.getModuleFactory().createSwModule("t3pcx", 2);
        assertEquals(3, sw.getServerInfo().getNumberOfPv());
        Map<String, SviVariable> vars = byName(sw.getVariables());
        SviVariable label = vars.get("Label");
        SviVariable speed = vars.get("Speed");
        sw.getSviValue(label);
        sw.getSviValue(speed);
        assertEquals("t3pcx", label.toString());
        assertEquals("1.5", speed.toString());

        label.parseValue("from the PC side");
        sw.setSviValue(label);
        // -4.5 is exact in binary, so the exporter's value can be compared with zero tolerance.
        speed.parseValue("-4.5");
        sw.setSviValue(speed);
        assertEquals("from the PC side", ((String) own(exporter, "getLabel")).trim());
        assertEquals(-4.5f, ((Float) own(exporter, "getSpeed")).floatValue(), 0f);

        assertEquals(0, sw.deinit());
        assertEquals(0, pc.getModuleFactory().createSwModule("t3pc", 2).deinit());
    }

    /** A 1951-byte string goes both ways over SMI through the multi-block write and read. */
    @Test(timeout = 20000)
    public void aLongStringGoesThroughMultiBlockBuffers() throws Exception {
        M1SwModule exporter = start("t3mb");
        // 1950 characters plus the terminator make the 1951 bytes that need more than one block
        // each way.
        StringProcessVar big = new StringProcessVar("Big", SviConstants.SVI_F_INOUT, 1950, 0);
        assertTrue(exporter.getSviServer().addVariable(big));
        StringBuilder text = new StringBuilder();
        // A repeating a–z pattern, so a lost, repeated or reordered block changes the text.
        while (text.length() < 1950) {
            text.append((char) ('a' + text.length() % 26));
        }

        SwModule sw = exporter.getModuleFactory().createSwModule("t3mb", 2);
        SviVariable v = byName(sw.getVariables()).get("Big");
        v.parseValue(text.toString());
        sw.setSviValue(v);
        assertEquals(text.toString(), big.getValue());
        // Changing the value on the exporter side means the read must fetch the new text, not
        // return what v already holds.
        big.setValue(text.toString().toUpperCase());
        sw.getSviValue(v);
        assertEquals(text.toString().toUpperCase(), v.toString());
        assertEquals(0, sw.deinit());
    }

    /** A write to the read-only Cycles is refused on both paths, and its value stays. */
    @Test(timeout = 20000)
    public void aWriteToAReadOnlyVariableIsRefused() throws Exception {
        M1SwModule exporter = start("t3ro");

        SviClient svi = new SviClient("t3ro");
        SviVariable cycles = byName(svi.getVariables()).get("Cycles");
        svi.initVariable(cycles);
        // Only parsed locally. The write must fail with M1Exception from SviClient and
        // RpcReplyException from SwModule.
        cycles.parseValue("99");
        try {
            svi.setValue(cycles);
            fail("SviClient wrote a read-only variable");
        } catch (M1Exception expected) {
        }

        SwModule sw = exporter.getModuleFactory().createSwModule("t3ro", 2);
        // A fresh variable from the SwModule's own list, so the second path is tested apart from
        // the first.
        cycles = byName(sw.getVariables()).get("Cycles");
        cycles.parseValue("99");
        try {
            sw.setSviValue(cycles);
            fail("SwModule wrote a read-only variable");
        } catch (RpcReplyException expected) {
        }
        sw.getSviValue(cycles);
        // The exporter never got endOfInit, so Cycles is still 0; reading 0 proves the refused 99
        // did not land.
        assertEquals("0", cycles.toString());
        assertEquals(0, sw.deinit());
    }
}
