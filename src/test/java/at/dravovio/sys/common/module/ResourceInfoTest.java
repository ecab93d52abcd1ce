/*
 * Tests RES resource queries against StandIn, over a TCP login. Memory partitions are read in both
 * the 32-bit and 64-bit list forms, whose names must match in order, and single partitions are
 * read by name. IO channels are read for card 1 along with their users, and the library list is
 * read. Both tests share one factory and RES module.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.IResMemInfo;
import at.dravovio.sys.common.smi.ResGetIOUserListReply;
import at.dravovio.sys.common.smi.ResIOChannelInfo;
import at.dravovio.sys.common.smi.ResLibInfo;
import at.dravovio.sys.common.smi.ResUserInfo;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J5: resource information of RES (memory, IO channels and their users, libraries) from the
 * controller stand-in.
 */
public class ResourceInfoTest {

    private static ModuleFactory factory;
    private static ResModule res;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.TCP, 2000);
        factory = ctrl.getModuleFactory();
        res = factory.createResModule();
    }

    @Test
    public void memoryPartitionsComeBackAndPagingEnds() throws Exception {
        Vector list = res.getMemInfoList();
        Vector list64 = res.getMemInfoList64();
        // The four partitions must come in exactly this order.
        assertEquals("[/ram0, /nvram0, /ata0, /usb0]", names(list).toString());
        assertEquals(names(list), names(list64));
        IResMemInfo usb = (IResMemInfo) list64.elementAt(3);
        assertEquals(ResModule.RES_MT_USBBLK, usb.getType());
        assertEquals(8L << 30, usb.getSize()); // beyond 32 bits only in the 64-bit form
        // 1L << 30 (1073741824) fits in 32 bits, so the 32-bit query carries it; /usb0's free
        // space, 5L << 30, is read only through getMemInfo64.
        assertEquals(1L << 30, res.getMemInfo("/ata0").getMemoryInfo().getSize());
        assertEquals(5L << 30, res.getMemInfo64("/usb0").getMemInfo().getFreeSpace());
        // An unknown partition name gives BADNAME with the RES bits.
        assertEquals(M1ErrorConstants.M_E_BADNAME | M1ErrorConstants.M_ES_RES, res.getMemInfo("/none").getRetCode());
    }

    @Test
    public void ioChannelsTheirUsersAndLibraries() throws Exception {
        // Card 1 has two channels, the second numbered 2; getIOChannelInfo below takes the channel
        // number first and the card second, so (3, 1) is refused.
        Vector channels = res.getIOChannelInfoList(1);
        assertEquals(2, channels.size());
        assertEquals(2, ((ResIOChannelInfo) channels.elementAt(1)).getChannelNumber());
        ResIOChannelInfo info = res.getIOChannelInfo(2, 1).getIOChannelInfo();
        assertEquals(2, info.getActualUsers());
        ResGetIOUserListReply users = res.getIOUserList(2, 1);
        assertEquals(2, users.getListLength());
        // The first user of channel 2 is the DEMO module, compared by module number.
        assertEquals(factory.createSwModule("DEMO", 2).getModuleNb(),
                ((ResUserInfo) users.getEntries().elementAt(0)).getModuleNumber());
        assertTrue(res.getIOChannelInfo(3, 1).getRetCode() < 0);

        List<String> libs = new ArrayList<String>();
        for (Object o : res.getLibInfoList()) {
            // Each entry is the name, a space and the version.
            libs.add(((ResLibInfo) o).getName() + " " + ((ResLibInfo) o).getVersion());
        }
        assertEquals(3, libs.size());
        assertTrue(libs.toString(), libs.get(1).startsWith("libsvi V2.10"));
    }

    private static List<String> names(Vector list) {
        List<String> names = new ArrayList<String>();
        for (Object o : list) {
            names.add(((IResMemInfo) o).getName());
        }
        return names;
    }
}
