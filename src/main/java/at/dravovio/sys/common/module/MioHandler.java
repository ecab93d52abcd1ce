package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcProcNotAvailableException;
import at.dravovio.sys.common.smi.InfoCardInfo;
import at.dravovio.sys.common.smi.MioChannelInfo;
import at.dravovio.sys.common.smi.MioChannelInfo2;
import at.dravovio.sys.common.smi.MioChannelName;
import at.dravovio.sys.common.smi.MioDoCmdReply;
import at.dravovio.sys.common.smi.MioGetBPInfoReply;
import at.dravovio.sys.common.smi.MioGetCardModeReply;
import at.dravovio.sys.common.smi.MioGetChannelModeReply;
import at.dravovio.sys.common.smi.MioGetChannelNamesCall;
import at.dravovio.sys.common.smi.MioGetChannelNamesReply;
import at.dravovio.sys.common.smi.MioGetChannelTypesCall;
import at.dravovio.sys.common.smi.MioGetChannelTypesReply;
import at.dravovio.sys.common.smi.MioGetDriverIdCall;
import at.dravovio.sys.common.smi.MioGetDriverIdReply;
import at.dravovio.sys.common.smi.MioGetErrorReply;
import at.dravovio.sys.common.smi.MioGetExtCardInfoReply;
import at.dravovio.sys.common.smi.MioGetExtChannelInfoList2Call;
import at.dravovio.sys.common.smi.MioGetExtChannelInfoList2Reply;
import at.dravovio.sys.common.smi.MioGetExtChannelInfoListCall;
import at.dravovio.sys.common.smi.MioGetExtChannelInfoListReply;
import at.dravovio.sys.common.smi.MioGetMioStatReply;
import at.dravovio.sys.common.smi.MioGetSelectReply;
import at.dravovio.sys.common.smi.MioGetStationListReply;
import at.dravovio.sys.common.smi.MioGetValueReply;
import at.dravovio.sys.common.smi.MioProgressReply;
import at.dravovio.sys.common.smi.RpcReply;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages all the MIO (MULTI I/O) specific network calls and its data.
 * 
 */
class MioHandler extends SwModuleHandler implements MioModule
{
    private final static Category logger = Category.getInstance(MioHandler.class);

    public MioHandler(M1Target target) throws IOException {
        // The "MIO" string and the value 2 go to the base handler, which uses them to set up the
        // connection for this module.
        super(target, "MIO", 2);
    }

    /**
     * Get the supported mio driver id
     * 
     * @param cardNumber
     *            the card number
     * @return the MioGetDriverIdReply
     */
    public MioGetDriverIdReply getDriverId(final int cardNumber) throws IOException {
        LeInputStream is = sendCall(new MioGetDriverIdCall(cardNumber));
        return new MioGetDriverIdReply(is);
    }

    /**
     * Get the value of an MIO channel
     * 
     * @param cardNumber
     *            the card number
     * @param channel
     *            the channel
     * @return the MioGetValueReply
     */
    public MioGetValueReply getValue(final int cardNumber, final int channel) throws IOException {
        final int RPC_PROC_ID = 102;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(channel);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new MioGetValueReply(is);
    }

    /**
     * Set a value to an MIO channel.
     * 
     * @param cardNumber
     *            the card number
     * @param channel
     *            the channel
     * @param value
     *            the value
     * @return the RpcReply
     */
    public RpcReply setValue(final int cardNumber, final int channel, final int value)
        throws IOException {
        final int RPC_PROC_ID = 104;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(channel);
        os.writeLeInt(value);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new RpcReply(is);
    }

    /**
     * Get all channel values of the card.
     * 
     * @param cardNumber
     *            the card number
     * @return the array of values
     * @throws IOException
     */
    public int[] getValues(final int cardNumber) throws IOException {
        int[] val;

        // synchronize all the calls
        synchronized (this) {
            // Get the count of channels
            MioGetExtCardInfoReply cardInfo = getExtCardInfo(cardNumber);
            if (cardInfo.getRetCode() != 0) {
                String str = "MioHandler.getValues: "
                        + Messages.getString("MioHandler.getValues") + " " + cardNumber;
                logger.error(str);
                throw new IOException(str);
            }

            // Get the driverId of the card
            MioGetDriverIdReply driverIdreply = getDriverId(cardNumber);
            if (driverIdreply.getRetCode() != 0) {
                String str = "MioHandler.getValues: "
                        + Messages.getString("MioHandler.noDriverId") + " " + cardNumber;
                logger.error(str);
                throw new IOException(str);
            }

            // Both replies are checked first, so the driver id and channel count used below come
            // only from successful calls.
            int driverId = driverIdreply.getDriverId();
            int chCount = cardInfo.getMaximumChannels();
            val = new int[chCount];

            final int RPC_PROC_ID = 106;
            ClientConnection clientCon = getClientConnection();
            LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

            // This request is keyed by the driver id read above, not by the card number.
            os.writeLeInt(driverId);

            LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
            int retCode = is.readLeInt();
            if (retCode != 0) {
                String str = "MioHandler.getValues: "
                        + Messages.getString("MioHandler.getValues") + " " + cardNumber;
                logger.error(str);
                throw new IOException(str);
            }

            // Reads all values
            for (int i = 0; i < chCount; i++) {
                // The reply is a return code followed by one int per channel. The count comes from
                // the card's maximum channels, not from the reply, so both sides must agree on it.
                val[i] = is.readLeInt();
            }
        }
        return val;
    }

    /**
     * Sets all channel values of the card.
     * 
     * @param cardNumber
     *            the card number
     * @param val
     *            the array of values
     * @return the RpcReply
     */
    public RpcReply setValues(final int cardNumber, final int[] val) throws IOException {
        final int RPC_PROC_ID = 108;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);

        // Only the values follow the card number, with no count field. The number of channels is
        // implied by the array length, and an empty array sends the card number alone.
        for (int i = 0; i < val.length; i++) {
            os.writeLeInt(val[i]);
        }

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new RpcReply(is);
    }

    /**
     * Get the error of an MIO channel
     * 
     * @param cardNumber
     *            the card number
     * @param channel
     *            the channel
     * @return the MioGetErrorReply
     */
    public MioGetErrorReply getError(final int cardNumber, final int channel) throws IOException {
        final int RPC_PROC_ID = 114;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(channel);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new MioGetErrorReply(is);
    }

    /**
     * Set the mode of an MIO channel
     * 
     * @param cardNumber
     *            the card number
     * @param channel
     *            the channel
     * @param mode
     *            the mode
     * @return the RpcReply
     */
    public RpcReply setChannelMode(final int cardNumber, final int channel, final int mode)
        throws IOException {
        final int RPC_PROC_ID = 118;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(channel);
        os.writeLeInt(mode);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new RpcReply(is);
    }

    /**
     * Get the mode of an MIO channel
     * 
     * @param cardNumber
     *            the card number
     * @param channel
     *            the channel
     * @return the MioGetChannelModeReply
     */
    public MioGetChannelModeReply getChannelMode(final int cardNumber, final int channel)
        throws IOException {
        final int RPC_PROC_ID = 120;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(channel);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new MioGetChannelModeReply(is);
    }

    /**
     * Set the mode of an MIO card
     * 
     * @param cardNumber
     *            the card number
     * @param mode
     *            the mode
     * @return the RpcReply
     */
    public RpcReply setCardMode(final int cardNumber, final int mode) throws IOException {
        final int RPC_PROC_ID = 122;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(mode);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new RpcReply(is);
    }

    /**
     * Get the mode of an MIO card
     * 
     * @param cardNumber
     *            the card number
     * @return the MioGetCardModeReply
     */
    public MioGetCardModeReply getCardMode(final int cardNumber) throws IOException {
        final int RPC_PROC_ID = 124;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new MioGetCardModeReply(is);
    }

    /**
     * Set the selection of an MIO channel
     * 
     * @param cardNumber
     *            the card number
     * @param channel
     *            the channel
     * @param select
     *            the selection
     * @return the RpcReply
     */
    public RpcReply setChannelSelection(final int cardNumber, final int channel, final int select)
        throws IOException {
        final int RPC_PROC_ID = 126;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(channel);
        os.writeLeInt(select);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new RpcReply(is);
    }

    /**
     * Get the selection of an MIO channel
     * 
     * @param cardNumber
     *            the card number
     * @param channel
     *            the channel
     * @return the MioGetSelectReply
     */
    public MioGetSelectReply getChannelSelection(final int cardNumber, final int channel)
        throws IOException {
        final int RPC_PROC_ID = 128;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(channel);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new MioGetSelectReply(is);
    }

    /**
     * Reset the specified card
     * 
     * @param cardNumber
     *            the card number
     * @return the RpcReply
     * @throws IOException
     */
    public RpcReply reset(final int cardNumber) throws IOException {
        final int RPC_PROC_ID = 134;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new RpcReply(is);
    }

    /**
     * Get extended information about the specified card
     * 
     * @param cardNumber
     *            the card number
     * @return the MioGetExtCardInfoReply
     * @throws IOException
     */
    public MioGetExtCardInfoReply getExtCardInfo(final int cardNumber) throws IOException {
        final int RPC_PROC_ID = 136;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        return new MioGetExtCardInfoReply(is);
    }

    /**
     * Update the software of an MIO card.
     * 
     * Attention: Timeout is set on 90s
     * 
     * @param cardNumber
     *            the card number
     * @param flags
     *            the flags
     * @param path
     *            the path
     * @return the RpcReply
     * @throws IOException
     */
    public RpcReply updateSoftware(final int cardNumber, final int flags, final String path)
        throws IOException {
        final int RPC_PROC_ID = 138;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(flags);
        // The path goes into a field of length 84.
        os.writeString(path, 84);

        // A fixed 90000 ms (90 s) timeout is used here instead of the connection default, as the
        // method comment notes.
        LeInputStream is = clientCon.sendCall(90000);
        return new RpcReply(is);
    }

    /**
     * Send the specified command to the specified card
     * 
     * @param cardNumber
     *            the card number
     * @param cmdType
     *            the command type
     * @param cmdData
     *            the command data
     * @param paramLength
     *            the parameter length
     * @param param
     *            the parameter
     * @param inBuf
     *            the input buffer
     * @param outPayloadLength
     *            the output payload length
     * @return the MioDoCmdReply
     * @throws IOException
     */
    public MioDoCmdReply doCommand(final int cardNumber, final int cmdType, final int cmdData,
                                   final int paramLength, final int[] param, final byte[] inBuf,
                                   final int outPayloadLength) throws IOException {
        // A zero parameter length is rejected before anything is sent.
        if (paramLength == 0) {
            throw new IOException(Messages.getString("MioHandler.doCommand.paramLength"));
        }
        // The declared length must equal the array length, because the count and the values are
        // written separately. A null param throws NullPointerException here.
        if (paramLength != param.length) {
            String str = "MioHandler.doCommand: "
                    + Messages.getString("MioHandler.doCmd",
                                         new String[] {
                                             String.valueOf(paramLength),
                                         })
                    + "  = "
                    + param.length;
            logger.error(str);
            throw new IOException(str);
        }

        final int RPC_PROC_ID = 140;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(cmdType);
        os.writeLeInt(cmdData);
        os.writeLeInt(paramLength);

        for (int i = 0; i < param.length; i++) {
            os.writeLeInt(param[i]);
        }

        // A null input buffer adds nothing after the parameters. A non-null buffer is appended
        // raw, with no length field of its own.
        if (inBuf != null) {
            os.write(inBuf);
        }

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());
        // The expected output payload length tells the reply parser how many bytes of payload to
        // read.
        return new MioDoCmdReply(is, outPayloadLength);
    }

    /**
     * Get the list of channel types of the specified card.
     * 
     * @param cardNumber
     *            the card number
     * @return the Vector of channel types
     * @throws IOException
     */
    public Vector getChannelTypes(final int cardNumber) throws IOException {
        // Get the count of channels
        MioGetExtCardInfoReply cardInfo = getExtCardInfo(cardNumber);
        if (cardInfo.getRetCode() != 0) {
            String str = "MioHandler.getChannelNames: "
                    + Messages.getString("MioHandler.noCardInfo") + " " + cardNumber;
            logger.error(str);
            throw new IOException(str);
        }
        // Card info is fetched before the lock is taken. A nonzero return code throws before any
        // paging starts.
        int chCount = cardInfo.getMaximumChannels();

        Vector list = null;

        // synchronize all the calls
        synchronized (this) {
            list = new Vector();

            // Channels per call
            int perCall = 125;
            int nextFirst = 1;
            int nextLast = perCall;
            // The range is inclusive, 1..125 on the first call.
            LeInputStream is = sendCall(new MioGetChannelTypesCall(cardNumber, nextFirst, nextLast));

            MioGetChannelTypesReply reply = new MioGetChannelTypesReply(is);

            // The first page is always requested before chCount is checked, even when chCount is
            // 0. The loop ends on a nonzero return code or once nextFirst passes chCount. With
            // chCount 300 and 125 per call, the ranges 1..125, 126..250 and 251..375 are appended.
            // The request for 376..500 is still sent, but only its return code is looked at before
            // the loop exits.
            while (reply.getRetCode() == 0 && nextFirst <= chCount) {
                Vector tmpList = reply.getEntries();

                for (Enumeration e = tmpList.elements(); e.hasMoreElements();) {
                    list.addElement(e.nextElement());
                }

                nextFirst += perCall;
                nextLast += perCall;

                is = sendCall(new MioGetChannelTypesCall(cardNumber, nextFirst, nextLast));

                reply = new MioGetChannelTypesReply(is);
            }
        }
        return list;
    }

    /**
     * Get the list of channels of the specified card.
     * 
     * @param cardNumber
     *            the card number
     * @return the Vector of MioChannelName
     * @throws IOException
     */
    public Vector getChannelNames(final int cardNumber) throws IOException {
        // Get the count of channels
        MioGetExtCardInfoReply cardInfo = getExtCardInfo(cardNumber);
        // A failed card info reply aborts the call, because the paging below needs the channel
        // count.
        if (cardInfo.getRetCode() != 0) {
            String str = "MioHandler.getChannelNames: "
                    + Messages.getString("MioHandler.noCardInfo") + " " + cardNumber;
            logger.error(str);
            throw new IOException(str);
        }
        int chCount = cardInfo.getMaximumChannels();

        // The count from the card info bounds the name paging done by the overload.
        return getChannelNames(cardNumber, chCount);
    }

    /**
     * Get the list of channels of the specified card.
     * 
     * @param cardNumber
     *            the card number
     * @param chCount
     *            the channel count
     * @return the Vector of MioChannelName
     * @throws IOException
     */
    public Vector getChannelNames(final int cardNumber, final int chCount) throws IOException {
        Vector list = null;

        // synchronize all the calls
        synchronized (this) {
            list = new Vector();

            // Channels per call
            int perCall = 29;
            int nextFirst = 1;
            int nextLast = perCall;

            // The range is inclusive, 1..29 on the first call.
            LeInputStream is = sendCall(new MioGetChannelNamesCall(cardNumber, nextFirst, nextLast));

            MioGetChannelNamesReply reply = new MioGetChannelNamesReply(is);

            while (reply.getRetCode() == 0) {
                Vector tmpList = reply.getEntries();

                for (Enumeration e = tmpList.elements(); e.hasMoreElements();) {
                    list.addElement(e.nextElement());
                }

                // The exit test runs after the current page is appended, so every successful reply
                // contributes its entries. With chCount 58 and 29 per call, the ranges 1..29,
                // 30..58 and 59..87 are requested, and the loop stops after the third one because
                // 59 >= 58. A nonzero return code on any page also ends the loop, keeping the
                // pages gathered so far.
                if (nextFirst >= chCount) {
                    break;
                }

                nextFirst += perCall;
                nextLast += perCall;

                is = sendCall(new MioGetChannelNamesCall(cardNumber, nextFirst, nextLast));

                reply = new MioGetChannelNamesReply(is);
            }
        }
        return list;
    }

    public MioGetStationListReply getStationListInfo() throws IOException {
        final int RPC_PROC_ID = 144;
        ClientConnection clientCon = getClientConnection();

        // This request has no arguments, so the returned output stream is not needed.
        clientCon.newCall(RPC_PROC_ID);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());

        return new MioGetStationListReply(is);
    }

    public MioProgressReply getProgress(int cardNumber) throws IOException {
        final int RPC_PROC_ID = 156;
        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);

        // Three zero fields are written with writeInt instead of writeLeInt. Zero has the same
        // bytes in either byte order, so the little-endian layout is kept.
        for (int i = 0; i < 3; i++) {
            os.writeInt(0);
        }

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());

        return new MioProgressReply(is);
    }

    public MioGetBPInfoReply getBackplaneInfo(int cardNumber, int backplaneNumber)
        throws IOException {
        int RPC_PROC_ID = 146;

        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(cardNumber);
        os.writeLeInt(backplaneNumber);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());

        return new MioGetBPInfoReply(is);
    }

    public MioGetMioStatReply getMioStatistic(int type) throws IOException {
        int RPC_PROC_ID = 154;

        ClientConnection clientCon = getClientConnection();

        LeOutputStream os = clientCon.newCall(RPC_PROC_ID);

        os.writeLeInt(type);
        // The second field is always sent as zero.
        os.writeLeInt(0);

        LeInputStream is = clientCon.sendCall(clientCon.getTimeout());

        return new MioGetMioStatReply(is);
    }

    public Vector getExtChannelInfoList(int cardNumber) throws IOException {
        Vector list = null;

        // synchronize all the calls
        synchronized (this) {
            list = new Vector();

            // Channels per call
            int perCall = 55;
            int nextFirst = 1;
            LeInputStream is = sendCall(new MioGetExtChannelInfoListCall(cardNumber, nextFirst,
                                                                         nextFirst + perCall - 1));

            MioGetExtChannelInfoListReply reply = new MioGetExtChannelInfoListReply(is);

            while (reply.getRetCode() == 0 && reply.getListLength() != 0) {
                Vector tmpList = reply.getEntries();
                for (Enumeration e = tmpList.elements(); e.hasMoreElements();) {
                    list.addElement(e.nextElement());
                }

                // nextFirst moves on by the number of entries actually returned, so a short page
                // is continued where it stopped. An empty list or a nonzero return code ends the
                // loop. With 55 per call, a first reply of 40 entries makes the next request
                // 41..95.
                nextFirst += reply.getListLength();

                is = sendCall(new MioGetExtChannelInfoListCall(cardNumber, nextFirst, nextFirst
                        + perCall - 1));

                reply = new MioGetExtChannelInfoListReply(is);
            }

            // Get the symbolic name of the channels
            Vector maNames = getChannelNames(cardNumber);
            for (Enumeration e = maNames.elements(); e.hasMoreElements();) {
                MioChannelName mcn = (MioChannelName) e.nextElement();
                // Channel numbers are 1-based, and the list index is the number minus 1. This
                // relies on the info list holding channel n at index n-1, with no gaps from
                // channel 1. A name for a channel past the end of the list raises an index
                // exception.
                MioChannelInfo mci =
                    (MioChannelInfo) list.get(mcn.getChannelNumber() - 1);
                mci.setSymbolicName(mcn.getSymbolicName());
            }
        }
        return list;
    }

    /**
     * This variant takes the card number and channel count from the given InfoCardInfo, so no card
     * info request is sent for the names.
     */
    public Vector getExtChannelInfoList(InfoCardInfo ici) throws IOException {
        Vector list = null;

        // synchronize all the calls
        synchronized (this) {
            list = new Vector();

            // Channels per call
            int perCall = 55;
            int nextFirst = 1;
            int card = ici.getCardNumber();

            LeInputStream is = sendCall(new MioGetExtChannelInfoListCall(card, nextFirst,
                                                                         nextFirst + perCall - 1));

            MioGetExtChannelInfoListReply reply = new MioGetExtChannelInfoListReply(is);

            while (reply.getRetCode() == 0 && reply.getListLength() != 0) {
                Vector tmpList = reply.getEntries();
                for (Enumeration e = tmpList.elements(); e.hasMoreElements();) {
                    list.addElement(e.nextElement());
                }

                nextFirst += reply.getListLength();

                is = sendCall(new MioGetExtChannelInfoListCall(card, nextFirst, nextFirst + perCall
                        - 1));

                reply = new MioGetExtChannelInfoListReply(is);
            }

            // Get the symbolic name of the channels
            Vector maNames = getChannelNames(card, ici.getMaxChannels());
            for (Enumeration e = maNames.elements(); e.hasMoreElements();) {
                MioChannelName mcn = (MioChannelName) e.nextElement();
                MioChannelInfo mci =
                    (MioChannelInfo) list.get(mcn.getChannelNumber() - 1);
                mci.setSymbolicName(mcn.getSymbolicName());
            }
        }
        return list;
    }

    /**
     * This uses the second info format with 25 channels per page. The names are fetched by card
     * number, which costs an extra card info request.
     */
    public Vector getExtChannelInfoList2(int cardNumber) throws IOException {
        Vector list = null;

        // synchronize all the calls
        synchronized (this) {
            list = new Vector();

            // Channels per call
            int perCall = 25;
            int nextFirst = 1;
            LeInputStream is =
                sendCall(new MioGetExtChannelInfoList2Call(cardNumber, nextFirst, nextFirst + perCall
                        - 1));

            MioGetExtChannelInfoList2Reply reply = new MioGetExtChannelInfoList2Reply(is);

            while (reply.getRetCode() == 0 && reply.getListLength() != 0) {
                Vector tmpList = reply.getEntries();
                for (Enumeration e = tmpList.elements(); e.hasMoreElements();) {
                    list.addElement(e.nextElement());
                }

                nextFirst += reply.getListLength();

                is = sendCall(new MioGetExtChannelInfoList2Call(cardNumber, nextFirst, nextFirst
                        + perCall - 1));

                reply = new MioGetExtChannelInfoList2Reply(is);
            }

            // Get the symbolic name of the channels
            Vector maNames = getChannelNames(cardNumber);
            for (Enumeration e = maNames.elements(); e.hasMoreElements();) {
                MioChannelName mcn = (MioChannelName) e.nextElement();
                MioChannelInfo2 mci =
                    (MioChannelInfo2) list.get(mcn.getChannelNumber() - 1);
                mci.setSymbolicName(mcn.getSymbolicName());
            }
        }
        return list;
    }

    /**
     * This behaves like the card-number variant, plus a check that the target supports the call.
     */
    public Vector getExtChannelInfoList2(InfoCardInfo ici) throws IOException {
        Vector list = null;

        // synchronize all the calls
        synchronized (this) {
            list = new Vector();

            // Channels per call
            int perCall = 25;
            int nextFirst = 1;
            int card = ici.getCardNumber();
            LeInputStream is = sendCall(new MioGetExtChannelInfoList2Call(card, nextFirst,
                                                                          nextFirst + perCall - 1));

            MioGetExtChannelInfoList2Reply reply = new MioGetExtChannelInfoList2Reply(is);

            while (reply.getRetCode() == 0 && reply.getListLength() != 0) {
                Vector tmpList = reply.getEntries();
                for (Enumeration e = tmpList.elements(); e.hasMoreElements();) {
                    list.addElement(e.nextElement());
                }

                // A zero length in the first entry means the call is not supported
                if (list.size() > 0 && ((MioChannelInfo2) list.get(0)).getLength() == 0) {
                    throw new RpcProcNotAvailableException();
                }

                // Advancing by the returned count, not by perCall, resumes right after the last
                // entry received. A first reply of 10 entries makes the next request 11..35.
                nextFirst += reply.getListLength();

                is = sendCall(new MioGetExtChannelInfoList2Call(card, nextFirst, nextFirst + perCall
                        - 1));

                reply = new MioGetExtChannelInfoList2Reply(is);
            }

            // Get the symbolic name of the channels
            Vector maNames = getChannelNames(card, ici.getMaxChannels());
            for (Enumeration e = maNames.elements(); e.hasMoreElements();) {
                MioChannelName mcn = (MioChannelName) e.nextElement();
                MioChannelInfo2 mci =
                    (MioChannelInfo2) list.get(mcn.getChannelNumber() - 1);
                mci.setSymbolicName(mcn.getSymbolicName());
            }
        }
        return list;
    }
}
