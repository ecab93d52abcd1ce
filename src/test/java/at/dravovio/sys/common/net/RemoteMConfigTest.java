/*
 * Logs in to the StandIn controller over TCP, reads its mconfig.ini as an MConfig, changes one
 * key, writes the file back and reads it again. One test writes a network key with writeMConfig;
 * the other writes a SysMode key with writeSysMConfig, expecting a return code of 0 and a reboot
 * request. connect is the shared login helper.
 */
package at.dravovio.sys.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.smi.ModSysCfgReply;


import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J10: the controller stand-in's mconfig.ini read, changed, written back and read again.
 */
public class RemoteMConfigTest {

    /**
     * Section and group paths as getFirstKey takes them.
     */
    private static final String[] NETWORK = {"RES", "Network"};
    private static final String[] SYSMODE = {"SYSTEM", "SysMode"};

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.get();
    }

    @Test
    public void readChangeWriteAndReadAgain() throws Exception {
        M1RemoteController ctrl = connect();
        MConfig mc = ctrl.getMConfig();
        assertEquals("standin", mc.getFirstKey(NETWORK, "HostName", CpuTag.CPU_ALL).getUnquotedValue());
        // setValue takes raw text, so the quotes are written too; getUnquotedValue strips them
        // when the value is read back.
        mc.getFirstKey(NETWORK, "HostName", CpuTag.CPU_ALL).setValue("\"renamed\"");
        ctrl.writeMConfig(mc);

        // Read from a new getMConfig call, so the value comes from the rewritten file.
        assertEquals("renamed", ctrl.getMConfig().getFirstKey(NETWORK, "HostName", CpuTag.CPU_ALL).getUnquotedValue());
    }

    @Test
    public void aSystemChangeIsWrittenAndAsksForAReboot() throws Exception {
        M1RemoteController ctrl = connect();
        MConfig mc = ctrl.getMConfig();
        // An unquoted number, so getValue returns it as written.
        mc.getFirstKey(SYSMODE, "StartDelay", CpuTag.CPU_ALL).setValue("5");
        ModSysCfgReply reply = ctrl.writeSysMConfig(mc);
        assertEquals(0, reply.getRetCode());
        // The reply marks the system change as needing a reboot.
        assertTrue(reply.isRebootNecessary());

        // The new value is in the file right away, without a reboot.
        assertEquals("5", ctrl.getMConfig().getFirstKey(SYSMODE, "StartDelay", CpuTag.CPU_ALL).getValue());
    }

    private static M1RemoteController connect() throws Exception {
        // TCP login with a 2000 timeout.
        M1RemoteController ctrl = StandIn.login(M1Target.TCP, 2000);
        return ctrl;
    }
}
