package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.smi.InfoCardInfo;
import at.dravovio.sys.common.smi.MioDoCmdReply;
import at.dravovio.sys.common.smi.MioGetBPInfoReply;
import at.dravovio.sys.common.smi.MioGetCardModeReply;
import at.dravovio.sys.common.smi.MioGetChannelModeReply;
import at.dravovio.sys.common.smi.MioGetDriverIdReply;
import at.dravovio.sys.common.smi.MioGetErrorReply;
import at.dravovio.sys.common.smi.MioGetExtCardInfoReply;
import at.dravovio.sys.common.smi.MioGetMioStatReply;
import at.dravovio.sys.common.smi.MioGetSelectReply;
import at.dravovio.sys.common.smi.MioGetStationListReply;
import at.dravovio.sys.common.smi.MioGetValueReply;
import at.dravovio.sys.common.smi.MioProgressReply;
import at.dravovio.sys.common.smi.RpcReply;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The <tt>LocalMioHandler</tt> class implements the {@link MioModule} interface
 * for a local controller, building its replies locally.
 *
 * @see MioModule
 */
public class LocalMioHandler extends LocalSwModuleHandler implements MioModule
{

    /**
     * Creates a new <tt>LocalMioHandler</tt> instance for the MIO module on the target.
     *
     * @param target Determines the real M1-Target the MIO-SMI should residue.
     */
    public LocalMioHandler(M1Target target) throws IOException
    {
        // Registers this handler under the module name "MIO", with the same trailing value 2 as
        // the other local handlers.
        super(target, "MIO", 2);
    }



    /**
     * Like most MIO calls here, this parses its reply from a 100-byte zero buffer, so every field
     * of the reply reads as zero.
     */
    public MioGetDriverIdReply getDriverId(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetDriverIdReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public MioGetValueReply getValue(int card, int channel) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetValueReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public RpcReply setValue(int card, int channel, int value) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * Always returns sixteen zero values, whatever the card number.
     */
    public int[] getValues(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return (int[]) (new int[16]);
    }



    /**
     * Nothing in the given values is applied; the reply is still parsed from a zero buffer.
     */
    public RpcReply setValues(int card, int[] values) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public MioGetErrorReply getError(int card, int channel) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetErrorReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public RpcReply setChannelMode(int card, int channel, int mode) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public MioGetChannelModeReply getChannelMode(int card, int channel)
        throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetChannelModeReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public RpcReply setCardMode(int card, int mode) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public MioGetCardModeReply getCardMode(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetCardModeReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public RpcReply setChannelSelection(int card, int channel, int select)
        throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public MioGetSelectReply getChannelSelection(int card, int channel)
        throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetSelectReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public RpcReply reset(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public MioGetExtCardInfoReply getExtCardInfo(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetExtCardInfoReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public RpcReply updateSoftware(int card, int len, String path) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    /**
     * cmdLen is passed on to the reply so that it knows how much command data to expect from the
     * zero buffer. The other arguments are ignored.
     */
    public MioDoCmdReply doCommand(int card, int channel,
                                   int length, int cmdType, int[] cmd,
                                   byte[] len, int cmdLen) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioDoCmdReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])), cmdLen);
    }



    /**
     * The MIO calls that return a Vector give back an empty one, so callers see no channels
     * instead of null.
     */
    public Vector getChannelNames(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new Vector();
    }



    public Vector getChannelTypes(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new Vector();
    }



    /**
     * Builds a station list with a single station and one accessible card; every other count is
     * zero. The field widths and order (int, int, six shorts, 16 bytes, int) must match what
     * MioGetStationListReply parses.
     */
    public MioGetStationListReply getStationListInfo() throws IOException
    {
        RpcByteArrayOutputStream rpcOut = new RpcByteArrayOutputStream();
        LeOutputStream out = new LeOutputStream(rpcOut);

        // The zero fills the slot of the list pointer so that stationNum lands at offset 4, where
        // the reply expects it.
        out.writeLeInt(0); // void** stationList;
        out.writeLeInt(1); // int stationNum
        out.writeLeShort((short) 0); // short modules
        out.writeLeShort((short) 0); // short tcpConn
        out.writeLeShort((short) 0); // short libUsbConn
        out.writeLeShort((short) 0); // short cifConn
        out.writeLeShort((short) 0); // short comConn
        out.writeLeShort((short) 1); // short accCard
        // The 16-byte driver field is written as raw zero bytes, not as a string.
        out.write(new byte[16]);     // char drivers[16]
        out.writeLeInt(0); // unsigned long dspFbPtr;
        // Closing before toByteArray makes sure every written field is in the buffer.
        out.close();

        byte[] content = rpcOut.toByteArray();

        InputStream inStream = new ByteArrayInputStream(content);

        return new MioGetStationListReply(new LeInputStream(inStream));
    }



    public MioGetBPInfoReply getBackplaneInfo(int type, int number)
        throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new MioGetBPInfoReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public Vector getExtChannelInfoList(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */

        return new Vector();
    }



    public Vector getExtChannelInfoList2(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new Vector();
    }



    public MioGetMioStatReply getMioStatistic(int card) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new MioGetMioStatReply(new LeInputStream(new ByteArrayInputStream(
            new byte[100])));
    }



    public Vector getChannelNames(int card, int channel) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new Vector();
    }



    public Vector getExtChannelInfoList(InfoCardInfo cardInfo) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new Vector();
    }



    public Vector getExtChannelInfoList2(InfoCardInfo cardInfo)
        throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return new Vector();
    }



    /**
     * This is the only MIO call that returns null instead of a zero-filled reply, so callers must
     * check for null.
     */
    public MioProgressReply getProgress(int cardNr) throws IOException
    {
        /*
         * TODO: implementation should be done
         *
         */
        return null;
    }
}
