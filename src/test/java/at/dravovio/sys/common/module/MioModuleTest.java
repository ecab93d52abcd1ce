/*
 * Tests the MIO module client against StandIn and takes card numbers from INFO's card list, so the
 * two modules must agree on the cards. One test sets and reads back a single channel, then
 * compares the extended card info and the station list with the INFO card. The other writes every
 * channel of a card at once and reads them back as an array, singly and as channel info, then
 * checks the error for an unknown card. Both tests share a factory from one UDP login.
 */
package at.dravovio.sys.common.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.InfoCardInfo;
import at.dravovio.sys.common.smi.MioChannelInfo;
import at.dravovio.sys.common.smi.MioGetExtCardInfoReply;
import at.dravovio.sys.common.smi.MioGetStationListReply;
import at.dravovio.sys.common.smi.MioStationInfo;
import at.dravovio.sys.common.util.M1ErrorConstants;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/**
 * J14: the I/O cards of the MIO module, against the controller stand-in.
 */
public class MioModuleTest {

    private static ModuleFactory factory;

    @BeforeClass
    public static void connect() throws Exception {
        M1RemoteController ctrl = StandIn.login(M1Target.UDP, 2000);
        factory = ctrl.getModuleFactory();
    }

    @Test
    public void setAnOutputAndReadItBackWithCardAndStationInfo() throws Exception {
        MioModule mio = factory.createMioModule();
        // Needs at least one card in INFO's list.
        InfoCardInfo card = (InfoCardInfo) factory.createInfoModule().getCardInfoList().get(0);
        int nb = card.getCardNumber();

        // Channel 3 is set to 1; getValue returns a reply that holds the value.
        assertEquals(0, mio.setValue(nb, 3, 1).getRetCode());
        assertEquals(1, mio.getValue(nb, 3).getValue());

        MioGetExtCardInfoReply info = mio.getExtCardInfo(nb);
        assertEquals(0, info.getRetCode());
        assertEquals(card.getName(), info.getName());
        assertEquals(card.getMaxChannels(), info.getMaximumChannels());
        assertEquals("V1.02 Release", info.getFirmwareVersion().getVersionAsString()); // sent as 0x01020000

        MioGetStationListReply stations = mio.getStationListInfo();
        // Exactly one station is expected, and it is the INFO card's station.
        assertEquals(1, stations.getListLength());
        assertEquals(card.getStationNumber(), ((MioStationInfo) stations.getEntries().get(0)).getStationNumber());
    }

    /** All values of a card by its driver id, the channel list with names, and an unknown card. */
    @Test
    public void valuesAndChannelInfoOfACard() throws Exception {
        MioModule mio = factory.createMioModule();
        // Needs at least two cards.
        InfoCardInfo card = (InfoCardInfo) factory.createInfoModule().getCardInfoList().get(1);
        int nb = card.getCardNumber();
        int[] values = new int[card.getMaxChannels()];
        for (int i = 0; i < values.length; i++) {
            // Each value carries both card and channel: card 2, index 4 gives 204, so a value from
            // the wrong card or channel will not match.
            values[i] = 100 * nb + i;
        }
        assertEquals(0, mio.setValues(nb, values).getRetCode());
        assertArrayEquals(values, mio.getValues(nb));
        // Channel numbers start at 1 while the array starts at 0, so channel 5 holds values[4].
        assertEquals(values[4], mio.getValue(nb, 5).getValue());

        Vector channels = mio.getExtChannelInfoList(card);
        assertEquals(values.length, channels.size());
        MioChannelInfo last = (MioChannelInfo) channels.get(values.length - 1);
        // The last channel's number equals the channel count, again counting from 1.
        assertEquals(values.length, last.getChannelNumber());
        assertEquals(values[values.length - 1], last.getValue());
        // The failure message is the symbolic name itself.
        assertTrue(last.getSymbolicName(), last.getSymbolicName().endsWith("ch" + values.length));
        // The overload taking a card number gives as many channels as the one taking the card
        // object.
        assertEquals(channels.size(), mio.getExtChannelInfoList(nb).size());

        // The expected code ORs the card-number error with the MIO bits; card 99 must not exist on
        // the server.
        int unknown = M1ErrorConstants.M_E_CARDNB | M1ErrorConstants.M_ES_MIO;
        assertEquals(unknown, mio.getValue(99, 1).getRetCode());
        assertEquals(unknown, mio.getExtCardInfo(99).getRetCode());
    }
}
