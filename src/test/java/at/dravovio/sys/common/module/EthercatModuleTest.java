/*
 * Scans the EtherCAT bus and checks SDO transfer, slave identity and object dictionary data on one
 * EthercatModule, created once in connect. Unlike the CAN replies, refused calls here come back as
 * a negative getRetCode.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.EcatGetObjectDescriptionReply;
import at.dravovio.sys.common.smi.EcatGetObjectEntryReply;
import at.dravovio.sys.common.smi.EcatGetSlaveInfoReply;
import at.dravovio.sys.common.smi.EcatInterface;
import at.dravovio.sys.common.smi.ISdoReadReply;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J19: the EtherCAT master module, against the controller stand-in (slaves from address 1001).
 */
public class EthercatModuleTest {

    private static final int SLAVE = 1001;

    private static EthercatModule ecat;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        ecat = ctrl.getModuleFactory().createEthercatModule();
    }

    @Test
    public void interfacesScanSdoAndObjectDictionary() throws Exception {
        Vector interfaces = ecat.getInterfaces().getInterfaces();
        assertEquals(1, interfaces.size());
        int net = (int) ((EcatInterface) interfaces.get(0)).getNetNumber();
        // The scan finds three slaves, at 1001 to 1003, so SLAVE + 3 below is unknown.
        assertEquals(3, ecat.scanBus(net).getNumberOfSlaves());

        byte[] data = { 0x34, 0x12 };
        assertEquals(0, ecat.sdoWrite(net, SLAVE, 0x8000, 1, data.length, data).getRetCode());
        ISdoReadReply r = ecat.sdoRead(net, SLAVE, 0x8000, 1, 2);
        assertEquals(0, r.getRetCode());
        assertArrayEquals(data, r.getData());

        // The dictionary lists the indices in ascending order.
        assertArrayEquals(new int[] { 0x1000, 0x1008, 0x1018, 0x8000 },
                ecat.getObjectDictionary(net, SLAVE, 1, 0).getObjectIndices());
    }

    /** Slave identity, object description and entry, and what is refused. */
    @Test
    public void slaveInfoDescriptionAndEntry() throws Exception {
        // Scanning net 0 here keeps this test independent of the other test, whose scan may not
        // have run yet.
        ecat.scanBus(0).checkRetCode();
        EcatGetSlaveInfoReply info = ecat.getSlaveInfo(0, SLAVE + 2);
        assertEquals(0, info.getRetCode());
        ISdoReadReply vendor = ecat.sdoRead(0, SLAVE + 2, 0x1018, 1, 4);
        // Only the low 16 bits of the vendor id are compared, built little-endian from the first
        // two bytes read, so bytes 0x34, 0x12 would give 0x1234.
        assertEquals(info.getVendorId(), (vendor.getData()[0] & 0xff) | (vendor.getData()[1] & 0xff) << 8);
        assertEquals(0x1002, info.getProductCode());

        EcatGetObjectDescriptionReply desc = ecat.getObjectDescription(0, SLAVE, 0x1018);
        assertEquals("Identity", desc.getObjectName());
        assertEquals(4, desc.getNumberofSubindex());
        EcatGetObjectEntryReply entry = ecat.getObjectEntry(0, SLAVE, 0x1008, 0);
        assertEquals(0x1008, entry.getObjectIndex());
        // Entry 0x1008 holds the three bytes of IO1, so its bit length is 3 * 8 = 24.
        assertEquals("IO1", new String(entry.getData()));
        assertEquals(entry.getData().length * 8, entry.getBitLen());
        // Starting at 0x1010 drops 0x1000 and 0x1008 and leaves 0x1018 and 0x8000, so the last
        // argument acts as the lowest index returned.
        assertArrayEquals(new int[] { 0x1018, 0x8000 }, ecat.getObjectDictionary(0, SLAVE, 1, 0x1010).getObjectIndices());

        assertTrue(ecat.getSlaveInfo(0, SLAVE + 3).getRetCode() < 0);
        assertTrue(ecat.sdoWrite(0, SLAVE, 0x1000, 0, 4, new byte[4]).getRetCode() < 0);
        assertTrue(ecat.sdoRead(0, SLAVE, 0x7000, 0, 4).getRetCode() < 0);
    }
}
