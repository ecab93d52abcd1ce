/*
 * Tests reading and writing the DEMO module's process variables over SVI and building a browse
 * tree of them. @BeforeClass first registers the test's own variables with SviVars, giving type
 * and direction flags and a byte length, and logs in only after that. Each test gets the variables
 * through list(), which maps full names such as DEMO/J12/count to SviVariable objects. A value is
 * parsed into a variable, sent, cleared locally and then read back, so the asserts see what the
 * server holds. The class implements SviConstants so its flags can be used without a prefix.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.browser.IObjectTreeLabelProvider;
import at.dravovio.sys.common.svi.browser.IObjectTreeNode;
import at.dravovio.sys.common.svi.browser.ObjectTreeParser;
import at.dravovio.sys.common.svi.browser.SVIContentProvider;
import at.dravovio.sys.common.svi.browser.SVILabelProvider;
import at.dravovio.sys.common.util.M1ErrorConstants;
import at.dravovio.sys.common.util.SviConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;
import standin.SviVars;

/**
 * J12: process variables of a module over SVI, and the SVI tree, against the controller stand-in.
 * The variables are the test's own, in the group J12 of the DEMO module.
 */
public class ProcessVariableTest implements SviConstants {

    private static M1RemoteController ctrl;
    private static SwModule demo;

    @BeforeClass
    public static void connect() throws Exception {
        SviVars vars = SviVars.of(StandIn.get(), "DEMO");
        // A 4-byte signed int that can be read and written.
        vars.add("J12/count", SVI_F_SINT32 | SVI_F_INOUT, 4);
        vars.add("J12/text", SVI_F_STRING | SVI_F_INOUT, 40);
        // A block of 1000 signed ints at 4 bytes each, 4000 bytes in all.
        vars.add("J12/wave", SVI_F_BLK | SVI_F_SINT32 | SVI_F_INOUT, 4 * 1000);
        // Has only the OUT flag; refusedWriteAndUnknownName expects a write to it to be refused.
        vars.add("J12/fixed", SVI_F_UINT32 | SVI_F_OUT, 4);
        for (int i = 0; i < 30; i++) { // more than one page of the variable list
            vars.add("J12/many/v" + i, SVI_F_UINT8 | SVI_F_INOUT, 1);
        }
        ctrl = StandIn.login(M1Target.UDP, 2000);
        demo = ctrl.getModuleFactory().createSwModule("DEMO", 2);
    }

    @Test
    public void setAndReadBackAnIntAndAStringBlock() throws Exception {
        Map<String, SviVariable> byName = list();
        // Names in the map carry the module prefix DEMO/.
        SviVariable count = byName.get("DEMO/J12/count");
        SviVariable text = byName.get("DEMO/J12/text");
        // The int is writable and not a block, and the string is a block whose length is the 40
        // bytes registered.
        assertTrue(count.isWritable() && !count.isBlock());
        assertTrue(text.isBlock() && text.getLen() == 40);

        count.parseValue("-123456");
        text.parseValue("J12 string block");
        demo.setSviValue(count);
        demo.setSviValue(text);
        // Local values are overwritten before the read, so the asserts show the server's values,
        // not leftovers in the objects.
        count.parseValue("0");
        text.parseValue("");
        demo.getSviValue(count);
        demo.getSviValue(text);
        assertEquals("-123456", count.toString());
        assertEquals("J12 string block", text.toString());

        Vector names = new Vector();
        names.add("J12/count");
        names.add("J12/text");
        // getVariablesByName takes names without the DEMO/ prefix and returns variables in the
        // same order, which getSviValueList then fills in one call.
        Vector again = demo.getVariablesByName(names);
        demo.getSviValueList(again);
        assertEquals("-123456", again.get(0).toString());
        assertEquals("J12 string block", again.get(1).toString());
    }

    /** Every variable comes back over the pages of the list; server info counts them. */
    @Test
    public void theListPagesThroughAllVariables() throws Exception {
        Map<String, SviVariable> byName = list();
        for (int i = 0; i < 30; i++) {
            assertNotNull("v" + i, byName.get("DEMO/J12/many/v" + i));
        }
        // The server's count of variables must equal the map size; a name that came twice would
        // shrink the map and fail here.
        assertEquals(byName.size(), demo.getServerInfo().getNumberOfPv());
    }

    /** A value longer than one reply goes through multi-block buffers, both ways. */
    @Test
    public void aLongBlockGoesThroughMultiBlockBuffers() throws Exception {
        SviVariable wave = list().get("DEMO/J12/wave");
        for (int i = 0; i < 1000; i++) {
            // Element i gets i*7-500: element 0 gets -500 and element 999 gets 6493, so a buffer
            // part placed wrongly shows as a wrong value.
            wave.parseValue(String.valueOf(i * 7 - 500), i);
        }
        demo.setSviValue(wave);
        for (int i = 0; i < 1000; i++) {
            // Zeroes every element locally so the read must restore them.
            wave.parseValue("0", i);
        }
        demo.getSviValue(wave);
        assertEquals("-500", wave.toString(0));
        assertEquals(String.valueOf(999 * 7 - 500), wave.toString(999));
    }

    /** A read-only variable refuses a value; an unknown name gets no address. */
    @Test
    public void refusedWriteAndUnknownName() throws Exception {
        SviVariable fixed = list().get("DEMO/J12/fixed");
        fixed.parseValue("5");
        try {
            // A refused write throws RpcReplyException whose code is NOWRITE ORed with the SVI
            // bits.
            demo.setSviValue(fixed);
            fail("a read-only variable was written");
        } catch (RpcReplyException e) {
            assertEquals(M1ErrorConstants.M_E_NOWRITE | M1ErrorConstants.M_ES_SVI, e.getRpcReply());
        }
        Vector names = new Vector();
        names.add("J12/none");
        // An unknown name still gives a variable object, with address -1.
        assertEquals(-1L, ((SviVariable) demo.getVariablesByName(names).get(0)).getSviAddress());
    }

    /** The tree over all modules: module, group, variable; a leading separator changes nothing. */
    @Test
    public void theTreeShowsModuleGroupVariable() throws Exception {
        // Content comes from the whole controller, and '/' splits each path into module, group and
        // variable.
        ObjectTreeParser tree = new ObjectTreeParser(new SVIContentProvider(ctrl), new SVILabelProvider(), new char[] { '/' });
        IObjectTreeNode count = child(child(child(tree.getSVITree(), "DEMO"), "J12"), "count");
        assertEquals("DEMO/J12/count", ((SviVariable) count.getObject()).getName());
        // Another module appears at the top level as well, so the tree holds more than DEMO.
        assertNotNull(child(child(tree.getSVITree(), "VHD"), "Module"));

        // Content comes from DEMO only, and the labels start with '/'; the same path must still
        // resolve from DEMO at the top.
        ObjectTreeParser rooted = new ObjectTreeParser(new SVIContentProvider(demo), new IObjectTreeLabelProvider() {
            public String getPathString(Object obj) {
                return "/" + ((SviVariable) obj).getName();
            }
        }, new char[] { '/' });
        count = child(child(child(rooted.getSVITree(), "DEMO"), "J12"), "count");
        assertEquals("DEMO/J12/count", ((SviVariable) count.getObject()).getName());
    }

    /**
     * Keyed by full name; a repeated name would keep the last variable.
     */
    private static Map<String, SviVariable> list() throws Exception {
        Map<String, SviVariable> byName = new HashMap<String, SviVariable>();
        for (Object o : demo.getVariables()) {
            byName.put(((SviVariable) o).getName(), (SviVariable) o);
        }
        return byName;
    }

    /**
     * Returns the first child with exactly this name; the AssertionError gives the missing name
     * and the parent's path, showing where the walk stopped.
     */
    private static IObjectTreeNode child(IObjectTreeNode node, String name) {
        for (IObjectTreeNode c : node.getChildren()) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        throw new AssertionError("no " + name + " under " + node.getPath());
    }
}
