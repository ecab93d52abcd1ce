package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcBroadcastClient;
import at.dravovio.sys.common.net.RpcBroadcastListener;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.smi.ResExtPingReply;
import at.dravovio.sys.common.smi.ResGetIOChannelInfoCall;
import at.dravovio.sys.common.smi.ResGetIOChannelInfoListCall;
import at.dravovio.sys.common.smi.ResGetIOChannelInfoListReply;
import at.dravovio.sys.common.smi.ResGetIOChannelInfoReply;
import at.dravovio.sys.common.smi.ResGetIOUserListCall;
import at.dravovio.sys.common.smi.ResGetIOUserListReply;
import at.dravovio.sys.common.smi.ResGetLibInfoListCall;
import at.dravovio.sys.common.smi.ResGetLibInfoListReply;
import at.dravovio.sys.common.smi.ResGetMemInfo64Reply;
import at.dravovio.sys.common.smi.ResGetMemInfoCall;
import at.dravovio.sys.common.smi.ResGetMemInfoList64Call;
import at.dravovio.sys.common.smi.ResGetMemInfoList64Reply;
import at.dravovio.sys.common.smi.ResGetMemInfoListCall;
import at.dravovio.sys.common.smi.ResGetMemInfoListReply;
import at.dravovio.sys.common.smi.ResGetMemInfoReply;
import at.dravovio.sys.common.smi.ResGetModInfoCall;
import at.dravovio.sys.common.smi.ResGetModInfoLstReply;
import at.dravovio.sys.common.smi.ResGetModInfoReply;
import at.dravovio.sys.common.smi.ResGetModNbCall;
import at.dravovio.sys.common.smi.ResGetModNbReply;
import at.dravovio.sys.common.smi.ResGetSysInfoReply;
import at.dravovio.sys.common.smi.ResLoginCall;
import at.dravovio.sys.common.smi.ResLoginReply;
import at.dravovio.sys.common.smi.ResLogoutCall;
import at.dravovio.sys.common.smi.ResNameToIPReply;
import at.dravovio.sys.common.smi.ResXLoginCall;
import at.dravovio.sys.common.smi.ResXLoginReply;
import at.dravovio.sys.common.smi.ResXLogoutCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.IResRpcCodes;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Adds the RES procedures to the generic module handler; unicast calls go through
 * getClientConnection or the inherited sendCall, while each broadcast builds its own
 * RpcBroadcastClient.
 */
class ResHandler extends SwModuleHandler implements ResModule {
    
    private static final Category logger = Category.getInstance(ResHandler.class);
    
    /**
     * Keeps the most recent SETIP reply; every callback overwrites the field, so when several
     * hosts answer the last one parsed wins, and getReply gives null if none answered.
     */
    class SetIPBroadcastListener implements RpcBroadcastListener {
        
        private RpcReply reply;
        
        public RpcReply getReply() throws IOException {
            return reply;
        }
        
        public void replyReceived(LeInputStream in, InetAddress source)
                throws IOException {
            reply = new RpcReply(in);
            // After the reply, up to 16 further bytes of the answer are read into a throwaway
            // buffer so they are not left on the stream.
            in.read(new byte[16]);
        }
        
    }
    
    /**
     * Accepts the LED reply only from the target's own address, so other hosts answering the
     * broadcast cannot stand in for it; getReply stays null until the target answers.
     */
    class FlashLedBroadcastListener implements RpcBroadcastListener {
        
        private RpcReply reply;
        
        public RpcReply getReply() throws IOException {
            return reply;
        }
        
        public void replyReceived(LeInputStream in, InetAddress source)
                throws IOException {
            if (source.getHostAddress().equals(getTarget().getAddress()
                    .getHostAddress())) {
                reply = new RpcReply(in);
            } else {
                // Replies from other hosts are still parsed so their bytes are consumed, but the
                // result is dropped.
                new RpcReply(in);
            }
        }
        
    }
    
    /**
     * Keeps the last name-to-IP reply from any host, with no source filter, and likewise reads up
     * to 16 trailing bytes past it.
     */
    class NameToIPBroadcastListener implements RpcBroadcastListener {
        
        private ResNameToIPReply reply;
        
        public ResNameToIPReply getReply() throws IOException {
            return reply;
        }
        
        public void replyReceived(LeInputStream in, InetAddress source)
                throws IOException {
            reply = new ResNameToIPReply(in);
            in.read(new byte[16]);
        }
        
    }
    
    class ExtPingBroadcastListener implements RpcBroadcastListener {
        
        private ResExtPingReply reply;
        
        /**
         * Wall-clock millis when the target's ping reply was parsed; extPingAsBroadcast subtracts
         * its send time from this to get the round trip. Stays 0 if the target never answered.
         */
        private long timeReceived;
        
        public ResExtPingReply getReply() throws IOException {
            return reply;
        }
        
        public void replyReceived(LeInputStream in, InetAddress source)
                throws IOException {
            if (source.getHostAddress().equals(getTarget().getAddress()
                    .getHostAddress())) {
                reply = new ResExtPingReply(in);
                timeReceived = System.currentTimeMillis();
            } else {
                new ResExtPingReply(in);
            }
        }
        
        public long getTimeReceived() {
            return timeReceived;
        }
        
    }
    
    /**
     * Binds the handler to the target under the name "RES" with the RES UDP port and program
     * number constants.
     */
    public ResHandler(M1Target target) throws IOException {
        super(target, "RES", 3, RES_UDPPORTNB, 3500,
                RES_PROGNB);
    }
    
    /**
     * Sends the prepared call under its own procedure number with the connection's timeout and
     * parses the answer as a ResGetModNbReply.
     */
    public ResGetModNbReply getModNb(ResGetModNbCall call) throws IOException {
        ClientConnection conn = getClientConnection();
        LeInputStream in = conn.sendCall(call.getProcNumber(), call, conn
                .getTimeout());
        return new ResGetModNbReply(in);
    }
    
    /**
     * Goes through the inherited sendCall helper instead of the connection directly.
     */
    public ResGetModInfoReply getModInfo(ResGetModInfoCall call)
            throws IOException {
        LeInputStream in = sendCall(call);
        return new ResGetModInfoReply(in);
    }
    
    /**
     * Fetches the whole module list in windows of 31 with inclusive bounds, begin to begin plus
     * 30. The first page's reply object becomes the result and later pages append their items to
     * its vector, so the returned reply carries every module. Looping stops once a page holds
     * fewer than 31 items: with 40 modules the first call returns 31, the second asks for 31 to
     * 61, gets 9, appends them and breaks with 40.
     */
    public ResGetModInfoLstReply getModInfoList() throws IOException {
        ClientConnection conn = getClientConnection();
        LeInputStream in;
        LeOutputStream out;
        int maxItems = 31;
        int begin = 0, end = maxItems - 1;
        ResGetModInfoLstReply overall = null;
        while (true) {
            out = conn.newCall(IResRpcCodes.RES_PROC_MODINFOLST);
            out.writeLeInt(begin);
            out.writeLeInt(end);
            in = conn.sendCall(conn.getTimeout());
            if (begin == 0) {
                overall = new ResGetModInfoLstReply(in);
            } else {
                ResGetModInfoLstReply reply = new ResGetModInfoLstReply(in);
                // A nonzero code from a later page overwrites the overall code, yet that page's
                // items are still appended, so callers must check getRetCode on the merged reply.
                if (reply.getRetCode() != 0) {
                    overall.setRetCode(reply.getRetCode());
                }
                Vector overallItems = overall.getModInfoLst();
                Vector partialItems = reply.getModInfoLst();
                for (int i = 0; i < partialItems.size(); i++) {
                    overallItems.addElement(partialItems.elementAt(i));
                }
                if (partialItems.size() < maxItems) {
                    break;
                }
            }
            // The next window starts after the items gathered so far. For example, a full first
            // page of 31 gives begin 31 and end 61.
            if (begin == 0) {
                // A first page shorter than 31 already holds the whole list, so no second request
                // is sent.
                if (overall.getModInfoLst().size() < maxItems) {
                    break;
                }
            }
            // The window restarts at the count gathered so far rather than at a page counter.
            begin = overall.getModInfoLst().size();
            end = begin + maxItems - 1;
        }
        return overall;
    }
    
    /**
     * Turns the module list into SwModule objects via the target's ModuleFactory, one per entry
     * and in the same order, built from each entry's application name and getMinVers value.
     */
    public Vector getSwModules() throws IOException, M1Exception {
        final String errorMessage = "ResHandler.getSwModules: "
                + Messages.getString("ResHandler.getSwModsError");
        ResGetModInfoLstReply modInfoLstReply = getModInfoList();
        int retCode = modInfoLstReply.getRetCode();
        // A failed listing is logged and raised as RpcReplyException carrying the code, with the
        // code also appended to the localized message; no partial list is returned.
        if (retCode != 0) {
            String errorMessageFull = errorMessage
                    + modInfoLstReply.getRetCode();
            logger.error(errorMessageFull);
            throw new RpcReplyException(errorMessageFull, retCode);
        }
        ModuleFactory factory = getTarget().getModuleFactory();
        Vector modInfoLst = modInfoLstReply.getModInfoLst();
        Vector swModules = new Vector(modInfoLst.size());
        for (int i = 0; i < modInfoLst.size(); i++) {
            ModInfo modInfo = (ModInfo) modInfoLst.elementAt(i);
            SwModule swModule = factory.createSwModule(modInfo.getAppName(),
                    modInfo.getMinVers());
            swModules.addElement(swModule);
        }
        return swModules;
    }
    
    /**
     * The request is three zero ints followed by the entry string; dropping or moving the ints
     * would shift where the string lands in the request.
     */
    public ResGetSysInfoReply getSysInfo(String entry) throws IOException {
        ClientConnection connection = getClientConnection();
        LeOutputStream out = connection.newCall(IResRpcCodes.RES_PROC_SYSINFO);
        out.writeLeInt(0);
        out.writeLeInt(0);
        out.writeLeInt(0);
        out.writeString(entry);
        LeInputStream in = connection.sendCall(connection.getTimeout());
        return new ResGetSysInfoReply(in);
    }
    
    /**
     * login, logout, extLogin and extlogout share one pattern: the call object supplies its
     * procedure number and body, the connection timeout applies, and the stream is parsed into the
     * matching reply type; logout and extlogout parse only a plain RpcReply.
     */
    public ResLoginReply login(ResLoginCall args) throws IOException {
        ClientConnection conn = getClientConnection();
        LeInputStream in = conn.sendCall(args.getProcNumber(), args, conn
                .getTimeout());
        return new ResLoginReply(in);
    }
    
    public RpcReply logout(ResLogoutCall args) throws IOException {
        ClientConnection conn = getClientConnection();
        LeInputStream in = conn.sendCall(args.getProcNumber(), args, conn
                .getTimeout());
        return new RpcReply(in);
    }
    
    public ResXLoginReply extLogin(ResXLoginCall args) throws IOException {
        ClientConnection conn = getClientConnection();
        LeInputStream in = conn.sendCall(args.getProcNumber(), args, conn
                .getTimeout());
        return new ResXLoginReply(in);
    }
    
    public RpcReply extlogout(ResXLogoutCall args) throws IOException {
        ClientConnection conn = getClientConnection();
        LeInputStream in = conn.sendCall(args.getProcNumber(), args, conn
                .getTimeout());
        return new RpcReply(in);
    }
    
    /**
     * Same as the two-argument form with no source address, which puts four zero bytes where that
     * address would go.
     */
    public RpcReply setIpAddress(InetAddress addr) throws IOException {
        return setIpAddress(addr, null);
    }
    
    /**
     * Changes the target's IP address by broadcast, keyed by the product number that a broadcast
     * extended ping returns. The request carries that number in a 12-char field, the connection's
     * current address, the new address, the optional source address and 12 zero bytes. Returns the
     * last reply heard, or null if no reply reached the listener.
     */
    public RpcReply setIpAddress(InetAddress addr, InetAddress sourceAddr)
            throws IOException {
        ResExtPingReply pingReply = extPingAsBroadcast();
        // A ping that answered with a nonzero code gives no usable product number, so the change
        // is refused with an IOException before any SETIP broadcast is sent.
        if (pingReply != null && pingReply.getRetCode() != 0) {
            String errorMessage = "ResHandler.flashLedAsBroadcast: "
                    + Messages.getString("ResHandler.noSerialNumber") + " "
                    + getClientConnection().getInetAddress().toString();
            logger.error(errorMessage);
            throw new IOException(errorMessage);
        }
        ClientConnection conn = getClientConnection();
        SetIPBroadcastListener listener = new SetIPBroadcastListener();
        // The broadcast address comes from the system property, defaulting to the limited
        // broadcast address; the timeout is the unicast connection's.
        RpcBroadcastClient client = new RpcBroadcastClient(InetAddress
                .getByName(System.getProperty("at.dravovio.sys.common.BroadcastAddress", "255.255.255.255")), "", conn.getTimeout(), 0, null,
                listener);
        client.connect(RES_UDPPORTNB, RES_PROGNB,
                3);
        LeOutputStream out = client.newCall(IResRpcCodes.RES_PROC_SETIP);
        out.writeString(pingReply.getProdNb(), 12);
        out.writeInetAddress(conn.getInetAddress());
        out.writeInetAddress(addr);
        // The source address is written with the little-endian variant, unlike the two addresses
        // before it.
        if (sourceAddr != null) {
            out.writeLeInetAddress(sourceAddr);
        } else {
            out.write(new byte[4]);
        }
        out.write(new byte[12]);
        client.sendCall(conn.getTimeout());
        return listener.getReply();
    }
    
    public ResGetMemInfoReply getMemInfo(String section) throws IOException {
        LeInputStream in = sendCall(new ResGetMemInfoCall(section));
        return new ResGetMemInfoReply(in);
    }
    
    /**
     * Unlike getMemInfo this builds the request by hand: procedure 148, the section name written
     * with length 24, then four zero ints.
     */
    public ResGetMemInfo64Reply getMemInfo64(String section) throws IOException {
        ClientConnection connection = getClientConnection();
        LeOutputStream out = connection.newCall(148);
        out.writeString(section, 24);
        for (int i = 0; i < 4; i++) {
            out.writeLeInt(0);
        }
        LeInputStream in = connection.sendCall(connection.getTimeout());
        return new ResGetMemInfo64Reply(in);
    }
    
    /**
     * Collects every entry in windows of 45 starting at index 0. Each loop advances both bounds by
     * 45 whatever the page size, and ends on an empty page or a nonzero return code, which ends
     * the list silently and keeps the entries gathered so far. With 100 entries the calls cover
     * 0-44, 45-89, 90-134 with 10 entries, then 135-179, which is empty, so four calls.
     */
    public Vector getMemInfoList() throws IOException {
        // Locking on the handler keeps the paged loops of this and the other synchronized listing
        // methods from running at once on the same handler.
        synchronized (this) {
            Vector result = new Vector();
            int maxItems = 45;
            int begin = 0, end = maxItems - 1;
            while (true) {
                LeInputStream in = sendCall(new ResGetMemInfoListCall(begin,
                        end));
                ResGetMemInfoListReply rep = new ResGetMemInfoListReply(in);
                if (rep.getRetCode() != 0 || rep.getListLength() == 0) {
                    break;
                }
                Enumeration eEntries = rep.getEntries().elements();
                while (eEntries.hasMoreElements()) {
                    result.addElement(eEntries.nextElement());
                }
                begin += maxItems;
                end += maxItems;
            }
            return result;
        }
    }
    
    /**
     * Same paging as getMemInfoList using the List64 call and reply types, in windows of 21: 0-20,
     * 21-41 and so on.
     */
    public Vector getMemInfoList64() throws IOException {
        synchronized (this) {
            Vector result = new Vector();
            int maxItems = 21;
            int begin = 0, end = maxItems - 1;
            while (true) {
                LeInputStream in = sendCall(new ResGetMemInfoList64Call(begin,
                        end));
                ResGetMemInfoList64Reply rep = new ResGetMemInfoList64Reply(in);
                if (rep.getRetCode() != 0 || rep.getListLength() == 0) {
                    break;
                }
                Enumeration eEntries = rep.getEntries().elements();
                while (eEntries.hasMoreElements()) {
                    result.addElement(eEntries.nextElement());
                }
                begin += maxItems;
                end += maxItems;
            }
            return result;
        }
    }
    
    public ResGetIOChannelInfoReply getIOChannelInfo(int ioType, int channel)
            throws IOException {
        LeInputStream in = sendCall(new ResGetIOChannelInfoCall(ioType, channel));
        return new ResGetIOChannelInfoReply(in);
    }
    
    /**
     * Pages the channels of one I/O type in windows of 99 that start at 1, not 0: 1-99, then
     * 100-198, and so on until an empty page or a nonzero code.
     */
    public Vector getIOChannelInfoList(int ioType) throws IOException {
        synchronized (this) {
            Vector result = new Vector();
            int maxItems = 99;
            int begin = 1, end = maxItems;
            while (true) {
                LeInputStream in = sendCall(new ResGetIOChannelInfoListCall(
                        ioType, begin, end));
                ResGetIOChannelInfoListReply rep = new ResGetIOChannelInfoListReply(
                        in);
                if (rep.getRetCode() != 0 || rep.getListLength() == 0) {
                    break;
                }
                Enumeration eEntries = rep.getEntries().elements();
                while (eEntries.hasMoreElements()) {
                    result.addElement(eEntries.nextElement());
                }
                begin += maxItems;
                end += maxItems;
            }
            return result;
        }
    }
    
    /**
     * Same paging for the library list in windows of 71, 0-70 then 71-141, with the same silent
     * stop on a nonzero code.
     */
    public Vector getLibInfoList() throws IOException {
        synchronized (this) {
            Vector result = new Vector();
            int maxItems = 71;
            int begin = 0, end = maxItems - 1;
            while (true) {
                LeInputStream in = sendCall(new ResGetLibInfoListCall(begin,
                        end));
                ResGetLibInfoListReply rep = new ResGetLibInfoListReply(in);
                if (rep.getRetCode() != 0 || rep.getListLength() == 0) {
                    break;
                }
                Enumeration eEntries = rep.getEntries().elements();
                while (eEntries.hasMoreElements()) {
                    result.addElement(eEntries.nextElement());
                }
                begin += maxItems;
                end += maxItems;
            }
            return result;
        }
    }
    
    /**
     * Single call for one channel of one I/O type, parsed into a ResGetIOUserListReply.
     */
    public ResGetIOUserListReply getIOUserList(int ioType, int channel)
            throws IOException {
        LeInputStream in = sendCall(new ResGetIOUserListCall(ioType, channel));
        return new ResGetIOUserListReply(in);
    }
    
    /**
     * Pings the target over the unicast connection with a fixed body of four ints and 12 reserved
     * bytes. Elapsed time runs from just before sending to just after parsing, so it includes
     * parse time, and is stored on the reply via setTime.
     */
    public ResExtPingReply extPing() throws IOException {
        ClientConnection conn = getClientConnection();
        LeOutputStream out = conn.newCall(IResRpcCodes.RES_PROC_EXTPING);
        out.writeLeInt(-1);
        out.writeLeInt(1);
        out.writeLeInt(2);
        out.writeLeInt(0);
        out.write(new byte[12]); /* reserved[3] */
        long timeSent = System.currentTimeMillis();
        LeInputStream in = conn.sendCall(conn.getTimeout());
        ResExtPingReply reply = new ResExtPingReply(in);
        reply.setTime(System.currentTimeMillis() - timeSent);
        return reply;
    }
    
    /**
     * Pings by broadcast, naming the target by its address in the first field where the unicast
     * ping writes -1; the listener keeps only the target's own answer. The round trip is the
     * listener's receive time minus the send time, so time spent in sendCall after the reply
     * arrived is not counted. Returns null if the target did not answer.
     */
    public ResExtPingReply extPingAsBroadcast() throws IOException {
        ExtPingBroadcastListener listener = new ExtPingBroadcastListener();
        RpcBroadcastClient client = new RpcBroadcastClient(InetAddress
                .getByName(System.getProperty("at.dravovio.sys.common.BroadcastAddress", "255.255.255.255")), "", getTimeout(), 0, null,
                listener, true);
        client.connect(RES_UDPPORTNB, RES_PROGNB,
                3);
        LeOutputStream out = client.newCall(IResRpcCodes.RES_PROC_EXTPING);
        out.writeInetAddress(getTarget().getAddress());
        out.writeLeInt(1);
        out.writeLeInt(3);
        out.writeLeInt(0);
        out.write(new byte[12]); /* reserved[3] */
        long timeSent = System.currentTimeMillis();
        client.sendCall(getTimeout());
        ResExtPingReply reply = listener.getReply();
        if (reply != null) {
            reply.setTime(listener.getTimeReceived() - timeSent);
        }
        return reply;
    }
    
    /**
     * Flashes the target's LED over the unicast connection, using the product number from a
     * unicast extended ping; a nonzero ping code is logged and thrown as IOException naming the
     * connection's address.
     */
    public RpcReply flashLed() throws IOException {
        ResExtPingReply pingReply = extPing();
        if (pingReply == null) {
            return null;
        }
        if (pingReply.getRetCode() != 0) {
            String errorMessage = "ResHandler.flashLed: "
                    + Messages.getString("ResHandler.noSerialNumber") + " "
                    + getClientConnection().getInetAddress().toString();
            logger.error(errorMessage);
            throw new IOException(errorMessage);
        }
        ClientConnection conn = getClientConnection();
        LeOutputStream out = conn.newCall(IResRpcCodes.RES_PROC_FLASHLED);
        out.writeString(pingReply.getProdNb(), 12);
        out.write(new byte[16]);
        // The flash call waits twice the connection timeout; a 2000 ms timeout, for example, waits
        // 4000 ms.
        LeInputStream in = conn.sendCall(conn.getTimeout() * 2);
        RpcReply reply = new RpcReply(in);
        // After the reply, up to 16 trailing bytes are read and discarded.
        in.read(new byte[16], 0, 16);
        return reply;
    }
    
    /**
     * Flashes the LED by broadcast. A given serial number is used as is; with null it is first
     * fetched by broadcast ping, and a null ping reply returns null at once. Only the answer from
     * the target's address is returned, with a timeout of twice getTimeout.
     */
    public RpcReply flashLedAsBroadcast(String snr) throws IOException {
        if (snr == null) {
            ResExtPingReply pingReply = extPingAsBroadcast();
            if (pingReply == null) {
                return null;
            }
            if (pingReply.getRetCode() != 0) {
                String errorMessage = "ResHandler.flashLedAsBroadcast: "
                        + Messages.getString("ResHandler.noSerialNumber") + " "
                        + getClientConnection().getInetAddress().toString();
                logger.error(errorMessage);
                throw new IOException(errorMessage);
            }
            snr = pingReply.getProdNb();
        }
        FlashLedBroadcastListener listener = new FlashLedBroadcastListener();
        RpcBroadcastClient client = new RpcBroadcastClient(InetAddress
                .getByName(System.getProperty("at.dravovio.sys.common.BroadcastAddress", "255.255.255.255")), "", getTimeout(), 0, null,
                listener, true);
        client.connect(RES_UDPPORTNB, RES_PROGNB,
                3);
        LeOutputStream out = client.newCall(IResRpcCodes.RES_PROC_FLASHLED);
        out.writeString(snr, 12);
        out.write(new byte[16]);
        client.sendCall(getTimeout() * 2);
        return listener.getReply();
    }
    
    /**
     * Resolves a name by broadcast with procedure 326: the name goes in a field of length 20
     * followed by 16 zero bytes. Any host's reply is accepted, the last one heard wins, and null
     * comes back if none arrived.
     */
    public ResNameToIPReply nameToIP(String addrName) throws IOException {
        NameToIPBroadcastListener listener = new NameToIPBroadcastListener();
        RpcBroadcastClient client = new RpcBroadcastClient(InetAddress
                .getByName(System.getProperty("at.dravovio.sys.common.BroadcastAddress", "255.255.255.255")), "", getTimeout(), 0, null,
                listener);
        client.connect(RES_UDPPORTNB, RES_PROGNB,
                3);
        LeOutputStream out = client.newCall(326);
        out.writeString(addrName, 20);
        out.write(new byte[16]);
        client.sendCall(getTimeout());
        return listener.getReply();
    }
    
}
