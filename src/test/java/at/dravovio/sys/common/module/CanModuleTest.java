/*
 * Drives one CanModule, created once in connect, through node states, SDO transfers and the
 * emergency list. An SDO reply carries two results: getRetCode for the call itself and getError
 * for the transfer on the node.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.CanEmergencyEntry;
import at.dravovio.sys.common.smi.CanReadEmyListReply;
import at.dravovio.sys.common.smi.ISdoReadReply;
import at.dravovio.sys.common.smi.ISdoWriteReply;


import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J18: the CAN module, against the controller stand-in.
 */
public class CanModuleTest {

    /** NMT states of a node */
    private static final int STOPPED = 0x04, OPERATIONAL = 0x05;

    private static CanModule can;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        can = ctrl.getModuleFactory().createCanModule();
    }

    @Test
    public void nodeStateAndSdoWriteThenRead() throws Exception {
        int net = can.getNetworkNumber("CAN0").getNetworkNumber();
        assertEquals("CAN0", can.getNetworkName(net).getNetworkName());
        assertEquals(0, can.startNode(net, 2).getRetCode());
        assertEquals(OPERATIONAL, can.getNodeState(net, 2).getState());

        byte[] data = { 0x11, 0x22, 0x33, 0x44 };
        // Writes four bytes to index 0x2000, subindex 1, on started node 2, and reads them back to
        // check the round trip.
        ISdoWriteReply w = can.sdoWrite(net, 2, 0x2000, 1, data.length, data);
        assertEquals(0, w.getRetCode());
        assertEquals(0, w.getError());
        ISdoReadReply r = can.sdoRead(net, 2, 0x2000, 1, 4);
        assertEquals(0, r.getError());
        assertEquals(4, r.getLength());
        assertArrayEquals(data, r.getData());
    }

    /** Local node and kernel, a stopped node refusing an SDO and its emergency, unknown nodes. */
    @Test
    public void stoppedNodeAndEmergencies() throws Exception {
        int net = 1;
        assertTrue(can.getLocalNodeId(net).getNodeId() > 0);
        assertEquals(0, can.getKernelState(net).getRetCode());
        assertEquals(0, can.stopNode(net, 3).getRetCode());
        assertEquals(STOPPED, can.getNodeState(net, 3).getState());

        // On stopped node 3 the call still returns 0, while the SDO fails with error class 8 and
        // additional code 0x22.
        ISdoReadReply r = can.sdoRead(net, 3, 0x1000, 0, 4);
        assertEquals(0, r.getRetCode());
        assertTrue(r.getError() != 0);
        assertEquals(8, r.getErrorInfo().getErrorClass());
        assertEquals(0x22, r.getErrorInfo().getAdditionalCode());
        // Exactly one entry is expected, which holds only if nothing else queued an emergency on
        // net 1 before this.
        CanReadEmyListReply emy = can.readEmergencyList(net);
        assertEquals(1, emy.getListLength());
        CanEmergencyEntry e = (CanEmergencyEntry) emy.getEntries().get(0);
        assertEquals(3, e.getNodeId());
        // 0x8130 does not fit a short, so (short) 0x8130 is -32464, the value the short error code
        // widens to.
        assertEquals((short) 0x8130, e.getEmergency().getErrorCode());
        // A second read returns nothing, so reading the list empties it.
        assertEquals(0, can.readEmergencyList(net).getListLength());

        // An unknown node and an unknown network name give negative return codes, while the bad
        // SDO on net 0 shows in getError.
        assertTrue(can.getNodeState(net, 99).getRetCode() < 0);
        assertTrue(can.getNetworkNumber("NOCAN").getRetCode() < 0);
        assertTrue(can.sdoRead(0, 4, 0x7777, 0, 4).getError() != 0);
    }
}
