package at.dravovio.sys.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ResExtPingReply;
import at.dravovio.sys.common.smi.ResNameToIPReply;
import at.dravovio.sys.common.smi.RpcBroadcastReply;
import at.dravovio.sys.common.smi.RpcReply;

import java.net.InetAddress;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J21: discovery and commissioning by broadcast, the broadcast address pointed at 127.0.0.1.
 */
public class TargetDiscoveryTest {

    private static final int TIMEOUT = 300;
    private static InetAddress localhost;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Set first, before the StandIn controller is brought up and before any broadcast in this
        // class is sent.
        System.setProperty("at.dravovio.sys.common.BroadcastAddress", "127.0.0.1");
        StandIn.get();
        localhost = InetAddress.getByName("127.0.0.1");
    }

    @Test
    public void findsTheStandInAndResolvesItsName() throws Exception {
        M1TargetFinder finder = new M1TargetFinder();
        Vector found = finder.searchM1Targets(TIMEOUT);
        assertEquals(1, found.size());
        RpcBroadcastReply reply = (RpcBroadcastReply) found.get(0);
        assertEquals("standin", reply.getTargetName());
        assertEquals("127.0.0.1", reply.getIPAddress());
        // The wider search still finds exactly one target, the same single responder.
        assertEquals(1, finder.searchAllTargets(TIMEOUT).size());

        TargetData[] data = finder.getAvailableTargetData(TIMEOUT);
        assertEquals(1, data.length);
        assertEquals("standin", data[0].getName());
        assertEquals("127.0.0.1", data[0].getAddress());

        DHCPTargetNameResolver resolver = new DHCPTargetNameResolver();
        assertEquals(localhost, resolver.getIPAddressForName("standin", TIMEOUT));
        // A name no target has gives null, not an exception.
        assertNull(resolver.getIPAddressForName("nobody", TIMEOUT));
    }

    @Test
    public void resModuleCommissioningCalls() throws Exception {
        M1RemoteController ctrl = new M1RemoteController(localhost, "", M1Target.UDP, TIMEOUT);
        ResModule res = ctrl.getModuleFactory().createResModule();

        ResExtPingReply ping = res.extPing();
        assertEquals(0, ping.getRetCode());
        assertEquals("standin", ping.getTargetName());
        assertEquals("SN0001", ping.getProdNb());
        // The broadcast ping is answered by the same target, so it carries the same serial number.
        ResExtPingReply bping = res.extPingAsBroadcast();
        assertNotNull(bping);
        assertEquals("SN0001", bping.getProdNb());

        assertEquals(0, res.flashLed().getRetCode());
        // With null the StandIn answers. With SN9999, which differs from its SN0001, no reply
        // comes back and the call returns null.
        RpcReply led = res.flashLedAsBroadcast(null);
        assertNotNull(led);
        assertEquals(0, led.getRetCode());
        assertNull(res.flashLedAsBroadcast("SN9999"));

        // The controller is given its own address, so it stays reachable for the name lookup that
        // follows.
        RpcReply setIp = res.setIpAddress(localhost);
        assertNotNull(setIp);
        assertEquals(0, setIp.getRetCode());

        ResNameToIPReply ip = res.nameToIP("standin");
        assertNotNull(ip);
        assertEquals(localhost, ip.getIPAddress());
        // As with the resolver, an unknown name gives null.
        assertNull(res.nameToIP("nobody"));
    }
}
