/*
 * Keeps one observation session per user name on an M1 target and moves SVI variable values and
 * addresses over the handler's RPC connection. The constructor queries session info and either
 * reuses and resets a session already held under the same name, or starts a new one; the session
 * id it gets is sent with every later request. Reads, writes and name lookups pack many variables
 * into each call under a byte budget, send the call, then parse the reply positionally against the
 * variables they sent. Values too large for one call go through chunked multi-block transfers
 * instead. Methods that use the connection run under the handler's monitor, and disConnect stops
 * the session before the base class disconnects.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.smi.AbstractRpcReply;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.smi.SviGetMultiBlkCall;
import at.dravovio.sys.common.smi.SviSetMultiBlkCall;
import at.dravovio.sys.common.smi.SviSetMultiBlkReply;
import at.dravovio.sys.common.smi.VhdGetSessionInfCall;
import at.dravovio.sys.common.smi.VhdGetSessionInfReply;
import at.dravovio.sys.common.smi.VhdResetStopSessionCall;
import at.dravovio.sys.common.smi.VhdStartSessionCall;
import at.dravovio.sys.common.smi.VhdStartSessionReply;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.SviVariableFactory;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Session-scoped handler: userId is the only state that calls share, besides the connection held
 * by the base class.
 */
class VhdHandler extends SwModuleHandler implements VhdModule {
    static private final Category logger = Category.getInstance(VhdHandler.class);
    /**
     * Session id assigned by the target; 0 until a session is found or started, and disConnect
     * only stops a session when it is non-zero.
     */
    private int userId;
    /**
     * Name that identifies this user's session; it is matched exactly against the name in the
     * session info reply.
     */
    private String userName;

    /**
     * Reuses the existing session only when the info reply has a non-negative code and exactly the
     * same name; otherwise it starts a new one. If starting fails, startObservation leaves userId
     * at 0.
     */
    public VhdHandler(M1Target target, int modeNumber, String userName, IVhdSessionMode mode) throws IOException {
        super(target, "VHD", 2);
        this.userName = userName;
        // userId must be 0 here, because getInfo sends the current userId together with the name.
        userId = 0;
        VhdGetSessionInfReply rep = getInfo();
        if (rep.getRetCode() >= 0 && userName.compareTo(rep.getName()) == 0) {
            // a session for this user already exists
            userId = rep.getUserId();
            resetObservation();
        } else {
            startObservation(modeNumber, mode);
        }
    }

    public VhdHandler(M1Target target, int modeNumber, String userName) throws IOException {
        // Uses VhdSessionModeNormal as the session mode.
        this(target, modeNumber, userName, new VhdSessionModeNormal());
    }

    /**
     * Returns true and stores the new userId only when the start reply code is 0; any other code
     * returns false and leaves userId unchanged.
     */
    private boolean startObservation(int modeNumber, IVhdSessionMode mode) throws IOException {
        synchronized (this) {
            RpcCall call = new VhdStartSessionCall(userName, modeNumber, mode);

            ClientConnection conn = getClientConnection();
            LeInputStream in = conn.sendCall(call.getProcNumber(), call, conn.getTimeout());

            VhdStartSessionReply reply = new VhdStartSessionReply(in);
            if (reply.getRetCode() != 0) {
                return false;
            }
            userId = reply.getUserId();
            return true;
        }
    }

    /**
     * @see at.dravovio.sys.common.module.VhdModule#getValues(java.util.Vector)
     */
    public Vector getValues(Vector vars) throws IOException, M1Exception {
        // Reads readable variables with a valid address. It fills calls until the next variable
        // would push either running byte estimate past 2008, sends the call, then starts another.
        // Skipped variables are neither read nor listed. The result holds only variables that
        // failed, each with its address set to -1L and a negative status. For example, with 4-byte
        // scalars each adds 12 to curBytes starting from 8, and 8 + 12*166 = 2000, so 166 fit and
        // the 167th forces a send.
        synchronized (this) {
            LeOutputStream os = null;
            int nrVars = 0;
            int curBytes = 0;
            int maxBytes = 0;
            int curPos = 0;
            int curStartRead = 0;
            int curLen = 0;
            Vector ret = new Vector();
            Vector retVars = new Vector();
            // proc = SVI_GETVALUES(110);
            int fixedRequestBytes = 2 * 4;
            int fixedReplyBytes = 3 * 4;

            ClientConnection conn = getClientConnection();

            Iterator it = vars.iterator();
            while (it.hasNext()) {
                SviVariable cur = (SviVariable) it.next();
                // Address -1L marks a variable that failed earlier or was never resolved.
                if (cur.getSviAddress() != -1L && cur.isReadable()) {
                    // retVars holds only the variables actually requested, so the positions in the
                    // reply map onto it and not onto vars.
                    retVars.add(cur);

                    int curHeader = (cur.isBlock() ? 3 : 2) * 4;
                    int curResult = (cur.isBlock() ? 4 : 3) * 4;
                    int len = cur.getLen();
                    // Rounds the length up to a multiple of 4, for example 5 → 8 and 8 → 8.
                    curLen = (len + 3) & 0xFFFC;
                    if (nrVars != 0
                            && (curBytes + curHeader + curLen > 2008 || maxBytes + curResult > 2008)) {
                        // Writes the final count into the placeholder at curPos, which was
                        // reserved when the call was begun.
                        os.writeLeInt(curPos, nrVars);
                        // Sends the pending call; failures from this batch are added to ret before
                        // the current variable opens a new call.
                        analyseGetValReply(conn.sendCall(conn.getTimeout()), retVars, curStartRead, ret, conn);
                        nrVars = 0;
                    }
                    if (nrVars == 0) {
                        // Begins a new call buffer. It holds userId, a 0 int and a count
                        // placeholder whose offset is remembered so it can be patched before
                        // sending.
                        os = conn.newCall(110);
                        os.writeLeInt(userId);
                        os.writeLeInt(0);

                        curPos = conn.getCallBufferLength();
                        os.writeLeInt(0);
                        curBytes = fixedRequestBytes;
                        maxBytes = fixedReplyBytes;
                        // cur was already appended to retVars, so size()-1 is its index, which is
                        // the first index of this batch.
                        curStartRead = retVars.size() - 1;
                    }
                    if (cur.isBlock()) {
                        // Block entries carry type 7 and an explicit length; scalars carry type 4
                        // only. Either way the 64-bit address follows.
                        os.writeLeInt(7);
                        os.writeLeInt(len);
                    } else {
                        os.writeLeInt(4);
                    }
                    os.writeLong(cur.getSviAddress());

                    maxBytes += curResult;
                    curBytes += curHeader + curLen;
                    nrVars++;
                }
            }
            // Sends the last partial batch. With no qualifying variable no call is made and an
            // empty vector is returned.
            if (nrVars != 0) {
                os.writeLeInt(curPos, nrVars);
                analyseGetValReply(conn.sendCall(conn.getTimeout()), retVars, curStartRead, ret, conn);
            }
            return ret;
        }
    }

    /**
     * Parses a read reply whose entries are in request order, starting at vars[curStartRead].
     * Values are read into the variables; failed ones are appended to ret. Any code that is not
     * handled raises RpcReplyException.
     */
    static private void analyseGetValReply(LeInputStream in, Vector vars, int curStartRead, Vector ret,
            ClientConnection conn) throws IOException, M1Exception {
        int curRet;
        int curRead;
        int curMin;
        int curLen;

        curRet = in.readLeInt();
        // Code 0 and VHD_E_ADDR both carry per-variable entries; with the latter, some entries
        // hold a negative status instead of a value.
        if (curRet == 0 || curRet == VHD_E_ADDR) {
            // Number of entries in the reply; entry i belongs to the i-th variable of the batch.
            curRead = in.readLeInt();
            for (int i = 0; i < curRead; i++) {
                int curType = in.readLeInt();
                SviVariable cur = (SviVariable) vars.elementAt(curStartRead + i);
                // A block entry carries its own length; a scalar uses the variable's stored
                // length.
                if (curType == 7) // block
                {
                    curLen = in.readLeInt();
                }
                else {
                    curLen = cur.getLen();
                }
                curMin = in.readLeInt();
                // A negative status still occupies the padded value bytes, so they are skipped to
                // keep the stream aligned on the next entry.
                if (curMin < 0) {
                    in.skip((curLen + 3) & 0xFFFC);
                    if (cur.isReadable()) {
                        cur.setSviAddress(-1L);
                        cur.setSVIAddressState(curMin);
                        ret.addElement(cur);
                    }
                } else {
                    cur.readFrom(in, curLen);
                    // A successful read clears any earlier error status.
                    cur.setSVIAddressState(0);
                }
            }
        } else if (curRet == -2147155539) { // value too big, use multi block transfer
            // Of the four ints that follow this code, only the third (max length) is used. Only
            // the batch's first variable is then fetched by multi-block transfer.
            in.readLeInt();
            in.readLeInt();
            curRead = in.readLeInt(); // max length
            in.readLeInt();
            SviVariable curVar = (SviVariable) vars.get(curStartRead);
            getVhdMultiBlockValue(curVar, conn, curRead);

            // getVhdMultiBlockValue sets the address to -1L on a negative status, which is how a
            // failure is detected here.
            if (curVar.getSviAddress() == -1L) {
                ret.addElement(curVar);
            }
        } else {
            String loggerMessage = "VhdHandler.analyseGetValReply: " + Messages.getString("VhdHandler.rpcError")
                    + " " + curRet;
            logger.error(loggerMessage);
            // The exception carries the raw reply code.
            throw new RpcReplyException(loggerMessage, curRet);
        }
    }

    /**
     * gets a value from the M1 that wouldn't fit into an UDP package
     */
    static protected void getVhdMultiBlockValue(SviVariable var, ClientConnection conn, long maxLen) throws IOException,
            M1Exception {
        // Fetches a value in chunks into a local image: a 12-byte header (status at offset 8)
        // followed by the value. Each request asks for data from nrAhead onward, and a reply with
        // zero bytes ends the loop.
        long nrAhead = 0;
        long curNr = 0;
        long fullNr = 0;

        // Header plus value, rounded up to a multiple of 4; for example, a length of 10 gives 10 +
        // 12 = 22, rounded up to 24.
        byte buffer[] = new byte[(var.getLen() + 3 * 4 + 3) & 0xFFFC];
        do {
            RpcCall call = new SviGetMultiBlkCall(maxLen, nrAhead);
            LeInputStream in = conn.sendCall(call.getProcNumber(), call, conn.getTimeout());

            int curRet = in.readLeInt();
            if (curRet == 0) {
                // sequential@ 4: starting offset
                nrAhead = in.readLeUnsignedInt();
                // sequential@ 8: read bytes
                curNr = in.readLeUnsignedInt();
                // sequential@ 12: full size
                fullNr = in.readLeUnsignedInt();
                // Rejects a chunk that would write outside the buffer before any bytes are copied.
                if (nrAhead < 0 || curNr < 0 || nrAhead + curNr > buffer.length) {
                    throw new M1Exception("getSviMultiBlockValue: block offset " + nrAhead + " and length " + curNr
                            + " exceed buffer size " + buffer.length);
                }
                // sequential@ 16: data read
                in.read(buffer, (int) nrAhead, (int) curNr);
                // The next request continues where this chunk ended.
                nrAhead += curNr;
            }
            if (curRet == -2147417682) {
                throw new M1Exception("getSviMultiBlockValue: " + Messages.getString("VhdHandler.noMBBuffer"));
            }
            // Any nonzero code ends the transfer with an exception, including after the specific
            // no-buffer code above.
            if (curRet != 0) {
                throw new M1Exception("getSviMultiBlockValue: " + Messages.getString("VhdHandler.rpcError") + " "
                        + curRet);
            }
        } while (curNr != 0);
        // Parses the assembled image only after every chunk has arrived.
        LeInputStream in = new LeInputStream(new ByteArrayInputStream(buffer));
        in.skip(2 * 4); // to access status

        int curStatus = in.readLeInt();
        if (fullNr > 0) // when error no data is in buffer (fullNr = 0);
        {
            if (curStatus >= 0) {
                // The value starts right after the status, at offset 12.
                var.readFrom(in, var.getLen());
            } else { // set error on status
                // A failed variable loses its address and keeps the negative status, so callers
                // see the variable as failed when its address is no longer valid.
                var.setSviAddress(-1L);
                var.setSVIAddressState(curStatus);
            }
        }
    }

    /**
     * @see at.dravovio.sys.common.module.VhdModule#setValues(java.util.Vector)
     */
    public Vector setValues(Vector vars) throws IOException, M1Exception {
        // Writes every variable in vars, with no address or readability filter, in batched calls.
        // The reply estimate also reserves room for each value, so fewer variables fit per call
        // than when reading. For example, if writeTo writes 4 bytes, maxBytes grows by 16 per
        // scalar from 12, and the 125th would make 12 + 16*125 = 2012 > 2008, so 124 fit. The
        // result lists variables the target reported as not written.
        synchronized (this) {
            LeOutputStream os = null;
            int nrVars = 0;
            int curBytes = 0;
            int maxBytes = 0;
            int curPos = 0;
            int curStartSet = 0;
            long curAdr = 0L;
            Vector ret = new Vector();
            // proc = SVI_SETVALUES(112);
            int fixedRequestBytes = 2 * 4;
            int fixedReplyBytes = 3 * 4;

            ClientConnection conn = getClientConnection();

            Iterator it = vars.iterator();
            // p is the variable's index in vars; reply parsing maps failed addresses back through
            // this index.
            for (int p = 0; it.hasNext(); p++) {
                SviVariable cur = (SviVariable) it.next();

                int curHeader = (cur.isBlock() ? 3 : 2) * 4;
                int curResult = (cur.isBlock() ? 4 : 3) * 4;
                int len = cur.getLen();
                int curLen = (len + 3) & 0xFFFC;
                // current call is full, send it first
                if (nrVars != 0
                        && (curBytes + curHeader + curLen > 2008 || maxBytes + curResult + curLen > 2008)) {
                    os.writeLeInt(curPos, nrVars);
                    analyseSetValReply(conn.sendCall(conn.getTimeout()), vars, curStartSet, ret);
                    nrVars = 0;
                }
                // does not fit into one call even as a single var,
                // therefore the multi block transfer is used
                if (curResult + curLen > 2008) {
                    // Sends a single-variable call announcing the result size. The reply yields
                    // the value passed as maxLen to the multi-block write.
                    os = conn.newCall(112);
                    os.writeLeInt(userId);
                    os.writeLeInt(32);
                    os.writeLeInt(0);

                    os.writeLeInt(curResult + curLen); // max result size
                    os.writeLeInt(1);
                    // A nonzero result comes only from the multi-block reply code in
                    // analyseSetValReply; 0 means no chunked transfer follows.
                    curAdr = analyseSetValReply(conn.sendCall(conn.getTimeout()), vars, curStartSet, ret);
                    if (curAdr != 0) {
                        setVhdMultiBlockValue(cur, conn, curAdr);

                        // check the address
                        if (cur.getSviAddress() == -1L) {
                            ret.addElement(cur);
                        }
                    }
                    // The next variable must start a fresh call, because os now holds this sent
                    // request.
                    nrVars = 0;
                } else {
                    if (nrVars == 0) {
                        os = conn.newCall(112);
                        os.writeLeInt(userId);
                        os.writeLeInt(0);
                        curPos = conn.getCallBufferLength();
                        os.writeLeInt(0);
                        curBytes = fixedRequestBytes;
                        maxBytes = fixedReplyBytes;
                        curStartSet = p;
                    }
                    if (cur.isBlock()) {
                        os.writeLeInt(7);
                        os.writeLeInt(len);
                    } else {
                        os.writeLeInt(4);
                    }
                    os.writeLong(cur.getSviAddress());
                    // writeTo appends the value and returns its byte count, which is added to the
                    // reply estimate.
                    int d = cur.writeTo(os);
                    maxBytes += curResult + d;
                    curBytes += curHeader + curLen;
                    nrVars++;
                }
            }
            // Sends the last batch; an empty vars sends nothing and returns an empty vector.
            if (nrVars != 0) {
                os.writeLeInt(curPos, nrVars);
                analyseSetValReply(conn.sendCall(conn.getTimeout()), vars, curStartSet, ret);
            }
            return ret;
        }
    }

    static private void setVhdMultiBlockValue(SviVariable var, ClientConnection conn, long maxLen) throws IOException,
            M1Exception {
        // Writes a value in chunks from a local image whose value data starts at offset 16. Each
        // reply gives the offset to continue from, and the loop stops once the offset reaches
        // length + 16; for example, a 3000-byte value needs offsets up to 3016.
        long nrAhead = 0;
        LeOutputStream os = new LeOutputStream(new RpcByteArrayOutputStream());

        os.writeLeInt(7); // type @ 0
        os.writeLeInt(var.getLen()); // len @ 4
        os.writeLong(var.getSviAddress()); // adr @ 8
        var.writeTo(os); // value @ 16
        byte buffer[] = os.outBuff.getBuff();

        do {
            RpcCall call = new SviSetMultiBlkCall(maxLen, nrAhead, var, buffer, 16L);
            LeInputStream in = conn.sendCall(call.getProcNumber(), call, conn.getTimeout());
            SviSetMultiBlkReply reply = new SviSetMultiBlkReply(in);
            // A missing multi-block buffer on the target aborts with an exception.
            if (reply.getRetCode() == -2147417682) {
                throw new M1Exception("setSviMultiBlockValue: " + Messages.getString("VhdHandler.noMBBuffer"));
            }
            // A rejected write marks the variable as failed and ends the transfer.
            if (reply.getRetCode() == VHD_E_ADDR) {
                var.setSviAddress(-1L);
                var.setSVIAddressState(VHD_E_ADDR);
                break;
            }
            // Only the two codes checked above are acted on; for other codes the loop follows the
            // reply's offset.
            nrAhead = reply.getNewOffset();
        } while (nrAhead < var.getLen() + 16L);
    }

    /**
     * Returns 0 unless the reply carries the multi-block code, in which case it returns the int
     * that follows. Failed writes are added to ret by address.
     */
    static private long analyseSetValReply(LeInputStream in, Vector vars, int curStartSet, Vector ret) throws IOException,
            M1Exception {
        long curAdr = 0;
        long curRet = 0;
        // this is the size for the amount of wrongly set values
        int apLen;
        long curWAdr;

        curRet = in.readLeInt();
        // VHD_E_ADDR lists the addresses that were not written. Each one is matched to the first
        // variable at or after curStartSet with that address, so a second variable sharing the
        // address is not reported.
        if (curRet == VHD_E_ADDR) {
            apLen = in.readLeInt();
            for (int i = 0; i < apLen; i++) {
                curWAdr = in.readLong();
                for (int j = curStartSet; j < vars.size(); j++) {
                    SviVariable cur = (SviVariable) vars.elementAt(j);
                    if (cur.getSviAddress() == curWAdr) {
                        ret.addElement(cur);
                        break;
                    }
                }
            }
        } else if (curRet == -2147155539) {
            curAdr = in.readLeInt();
        } else if (curRet != 0) { // error in vars
            String errDesc = Messages.getString("VhdHandler.writeError") + " = 0x"
                    + Integer.toHexString((int) curRet).toUpperCase();
            String loggerMessage = "VhdHandler.analyseSetValReply: " + errDesc;
            logger.error(loggerMessage);
            throw new RpcReplyException(errDesc, (int) curRet);
        }
        return curAdr;
    }

    /**
     * @see at.dravovio.sys.common.module.VhdModule#getValue(at.dravovio.sys.common.svi.SviVariable)
     */
    public boolean getValue(SviVariable var) throws IOException, M1Exception {
        // Single-variable wrapper: false means getValues reported this variable as failed. The
        // vector created here is replaced by the result.
        Vector ret = new Vector();
        Vector vars = new Vector(1);
        vars.addElement(var);
        ret = getValues(vars);
        if (ret.size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * @see at.dravovio.sys.common.module.VhdModule#setValue(at.dravovio.sys.common.svi.SviVariable)
     */
    public boolean setValue(SviVariable var) throws IOException, M1Exception {
        // Single-variable wrapper around setValues; false means the target rejected the write or
        // the multi-block write marked the address invalid.
        Vector ret = new Vector(1);
        Vector vars = new Vector(1);
        vars.addElement(var);
        ret = setValues(vars);
        if (ret.size() != 0) {
            return false;
        }
        return true;
    }

    /*
     * 
     * !!! always used with userId have to be set (!= 0)
     */
    private void stopObservation() throws IOException, M1Exception {
        // Ends the session with a nonzero reply code raising RpcReplyException; a null connection
        // makes this a no-op.
        synchronized (this) // means if a get/set call is going on we must wait for it to finish which is
            // acceptable.
            // However the user has to shutdown all threads manualy.
        {
            ClientConnection conn = getClientConnection();

            // the conn is null if we have been disconnected
            if (conn != null) {
                RpcCall call = new VhdResetStopSessionCall(104, userId);
                LeInputStream in = conn.sendCall(call.getProcNumber(), call, conn.getTimeout());

                AbstractRpcReply reply = new RpcReply(in);

                if (reply.getRetCode() != 0) {
                    String loggerMessage = "VhdHandler.stopObservation: " + Messages.getString("VhdHandler.rpcError")
                            + " " + reply.getRetCode();
                    logger.error(loggerMessage);
                    throw new RpcReplyException(loggerMessage, reply.getRetCode());
                }
            }
        }
    }

    /**
     * resets the observation session of this user and returns the reply code
     */
    public int resetObservation() throws IOException {
        // Unlike stopObservation, this does not check the reply code or a null connection; the
        // caller gets the code. The constructor ignores it.
        synchronized (this) {
            ClientConnection conn = getClientConnection();
            RpcCall call = new VhdResetStopSessionCall(106, userId);
            LeInputStream in = conn.sendCall(call.getProcNumber(), call, conn.getTimeout());

            return new RpcReply(in).getRetCode();
        }
    }

    /**
     * Creates new Watchlist
     * 
     * @see at.dravovio.sys.common.module.VhdModule#createWatchList(java.util.Vector)
     */
    public VhdWatchList createWatchList(Vector vs) throws IOException, M1Exception {
        // Opens a second connection with this handler's port, module number and protocol version,
        // so the watch list does not share this handler's connection; it shares only the session
        // id.
        synchronized (this) // have to wait for all others to finish
        {
            M1Target target = getTarget();

            ClientConnection conn = target.createClientConnection();
            conn.connect(getPort(), getModuleNb(), getProtVersion());

            return new VhdWatchList(vs, conn, userId);
        }
    }

    public Vector initVariables(Vector vars) throws IOException, M1Exception {
        // Resolves addresses for existing SviVariable objects and returns those whose address
        // failed or whose format or length changed.
        return initVariablesCall(vars, false);
    }

    private Vector initVariablesCall(Vector vars, boolean ret) throws IOException {
        // When ret is true, vars holds String names and new variables are built from the reply;
        // when false, vars holds SviVariable objects that are updated in place. A batch is sent
        // when it already has names and the byte count (name length + 1 each) reaches 2000, or
        // when it holds 166 names. If a reply code is neither 0 nor VHD_E_ADDR, the input vector
        // itself is returned.
        synchronized (this) // have to wait for all others to finish
        {
            RpcReply rep = new RpcReply();
            rep.setRetCode(0);
            LeInputStream in = null;
            LeOutputStream os = null;
            Vector r = null;
            int curBytes = 0;
            int nrVars = 0;
            int curPos = 0;
            int curStartInit = 0;
            int curRet = 0;
            long curAdr = 0L;
            int curFor = 0;
            int curLen = 0;
            boolean prVC = false;
            r = new Vector();
            int proc;
            // Targets below major version 2 use proc 120, whose entries carry a format int and no
            // length.
            if (getTarget().getMsysVersion().getMajorVersion() < 2) {
                logger.info("VhdHandler.initAddresses: MSys version < 2 Variable length is 0 for all");
                proc = 120;
            } else {
                proc = 134;
            }
            final int VHD_MAXLENGTH = 2000;
            final int VHD_MAXVARS = 166;
            ClientConnection conn = getClientConnection();
            Iterator it = vars.iterator();
            for (int i = 0; it.hasNext(); i++) {
                String curName = ret ? (String) it.next() : ((SviVariable) it.next()).getName();
                curBytes += curName.length() + 1;
                // && binds tighter than ||. curBytes already includes the current name, so that
                // name opens the next batch. For example, with 20-byte names, 99 reach 1980 and
                // the 100th makes 2000, so 99 are sent.
                if (nrVars != 0 && curBytes >= VHD_MAXLENGTH || nrVars == VHD_MAXVARS) {
                    os.writeLeInt(curPos, nrVars);

                    in = conn.sendCall(conn.getTimeout());
                    curRet = in.readLeInt();
                    if (curRet != 0) {
                        logger.info("VhdHandler.initAddresses: RetCode = " + curRet);
                    }
                    if (curRet == VHD_E_ADDR || curRet == 0) {
                        rep.setRetCode(curRet | rep.getRetCode());
                    } else {
                        return vars;
                    }

                    // Skips one int before the per-name entries.
                    in.skip(4L);
                    // The batch just sent covers indices i - nrVars to i - 1; the current name i
                    // is not yet in it.
                    for (int j = i - nrVars; j < i; j++) {
                        long adr = in.readLong();
                        if (getTarget().getMsysVersion().getMajorVersion() >= 2) {
                            curFor = in.readLeUnsignedShort();
                            curLen = in.readLeUnsignedShort();
                        } else {
                            curFor = in.readLeInt();
                            curLen = 0;
                        }

                        if (ret) {
                            int fAffect = 0;
                            // The low 5 bits give the type, bits 0x80 and 0x40 become access flags
                            // and bit 0x20 the flag. For example, 0xC3 gives type 3, access 0xC0
                            // and flag false.
                            int fType = curFor & 0x1F;

                            if ((curFor & 0x80) == 0x80) {
                                fAffect = 0x80;
                            }
                            if ((curFor & 0x40) == 0x40) {
                                fAffect |= 0x40;
                            }

                            boolean fFlag = (curFor & 0x20) == 0x20;

                            // handle invalid address
                            if (adr == -1L) {
                                curLen = 4;
                                fAffect = 192;
                                fFlag = false;
                                fType = 6;
                            }

                            SviVariable var = SviVariableFactory.createSviVariable((String) vars.elementAt(j), fType,
                                    fAffect, curLen, fFlag);

                            var.setSviAddress(adr);
                            if (var.isServiceVariable()) {
                                var.setReadValueFromShadow(true);
                            }
                            r.addElement(var);
                        } else {
                            SviVariable var = (SviVariable) vars.elementAt(j);
                            var.setSviAddress(adr);
                            if (var.isServiceVariable()) {
                                var.setReadValueFromShadow(true);
                            }
                            // Format 240 is reported on any length difference. Other formats are
                            // reported only when the stored length exceeds a nonzero reported
                            // length, and a zero length only sets prVC.
                            if (var.getFormat() == 240) {
                                if (var.getSviAddress() == -1 || curFor != var.getFormat() || var.getLen() != curLen) {
                                    var.setLength(curLen);
                                    var.setFormat(curFor);
                                    r.addElement(var);
                                }
                            } else {
                                if (curLen == 0) {
                                    prVC = true;
                                }
                                if (var.getSviAddress() == -1 || curFor != var.getFormat()
                                        || (var.getLen() > curLen && curLen != 0)) {
                                    var.setLength(curLen);
                                    var.setFormat(curFor);
                                    r.addElement(var);
                                }
                            }
                        }
                    }
                    nrVars = 0;
                    // Restarts the byte count with the name that did not fit.
                    curBytes = curName.length() + 1;
                }
                if (nrVars == 0) {
                    os = conn.newCall(proc);
                    os.writeLeInt(userId);

                    // Offset of the count placeholder, patched before sending.
                    curPos = conn.getCallBufferLength();
                    os.writeLeInt(0);
                    curStartInit = i;
                }
                os.writeString(curName);
                nrVars++;
            }
            if (nrVars != 0) {
                os.writeLeInt(curPos, nrVars);

                in = conn.sendCall(conn.getTimeout());
                curRet = in.readLeInt();
                if (curRet != 0) {
                    logger.info("VhdHandler.initAddresses: RetCode = " + curRet);
                }
                // Unlike the in-loop batches, the code is combined before being checked.
                rep.setRetCode(curRet | rep.getRetCode());
                if (!(curRet == VHD_E_ADDR || curRet == 0)) {
                    return vars;
                }

                curRet = in.readLeInt();// fill bytes
                // Entries for the last batch start at curStartInit; each is a 64-bit address and
                // two unsigned shorts.
                for (int i = 0; i < nrVars; i++) {
                    curAdr = in.readLong();
                    curFor = in.readLeUnsignedShort();
                    curLen = in.readLeUnsignedShort();

                    if (ret) {
                        int fAffect = 0;
                        int fType = curFor & 0x1F;

                        if ((curFor & 0x80) == 0x80) {
                            fAffect = 0x80;
                        }
                        if ((curFor & 0x40) == 0x40) {
                            fAffect |= 0x40;
                        }

                        boolean fFlag = (curFor & 0x20) == 0x20;

                        // handle invalid address
                        if (curAdr == -1L) {
                            curLen = 4;
                            fAffect = 192;
                            fFlag = false;
                            fType = 6;
                        }

                        SviVariable var = SviVariableFactory.createSviVariable((String) vars.elementAt(curStartInit + i),
                                fType, fAffect, curLen, fFlag);

                        var.setSviAddress(curAdr);
                        if (var.isServiceVariable()) {
                            var.setReadValueFromShadow(true);
                        }
                        r.addElement(var);
                    } else {
                        SviVariable var = (SviVariable) vars.elementAt(curStartInit + i);
                        var.setSviAddress(curAdr);
                        if (var.isServiceVariable()) {
                            var.setReadValueFromShadow(true);
                        }
                        if (var.getFormat() == 240) {
                            if (var.getSviAddress() == -1 || curFor != var.getFormat() || var.getLen() != curLen) {
                                var.setLength(curLen);
                                var.setFormat(curFor);
                                r.addElement(var);
                            }
                        } else {
                            if (curLen == 0) {
                                prVC = true;
                            }
                            if (var.getSviAddress() == -1 || curFor != var.getFormat()
                                    || (var.getLen() > curLen && curLen != 0)) {
                                var.setLength(curLen);
                                var.setFormat(curFor);
                                r.addElement(var);
                            }
                        }
                    }
                }
            }
            // Logged once after all batches, if any reported length was 0.
            if (prVC) {
                logger
                        .info("VhdHandler.initAddresses: The length of a variable was 0. +You are probably running in Compatibility 107 mode or use UseOldSvi");
            }
            return r;
        }
    }

    public Vector initVariablesByName(Vector vars) throws IOException, M1Exception {
        // Takes names as Strings and returns newly created variables, one per name in order,
        // including unresolved ones.
        return initVariablesCall(vars, true);
    }

    public void initAddresses(Vector vars) throws IOException, M1Exception {
        // Same batching as initVariablesCall, but it only stores addresses and reads past the
        // format and length fields. Reply codes never stop processing; they are ORed together and
        // logged as a warning at the end, so codes 0 and VHD_E_ADDR give VHD_E_ADDR.
        synchronized (this) // have to wait for all others to finish
        {
            RpcReply rep = new RpcReply();
            rep.setRetCode(0);
            LeInputStream in = null;
            LeOutputStream os = null;

            int curBytes = 0;
            int nrVars = 0;
            int curPos = 0;
            int curStartInit = 0;
            int proc;
            if (getTarget().getMsysVersion().getMajorVersion() < 2) {
                logger.info("VhdHandler.initAddresses: MSys version < 2 Variable length is 0 for all");
                proc = 120;
            } else {
                proc = 134;
            }
            final int VHD_MAXLENGTH = 2000;
            final int VHD_MAXVARS = 166;
            ClientConnection conn = getClientConnection();
            Iterator it = vars.iterator();
            for (int i = 0; it.hasNext(); i++) {
                String curName = ((SviVariable) it.next()).getName();
                curBytes += curName.length() + 1;
                if (nrVars != 0 && curBytes >= VHD_MAXLENGTH || nrVars == VHD_MAXVARS) {
                    os.writeLeInt(curPos, nrVars);

                    in = conn.sendCall(conn.getTimeout());
                    rep.setRetCode(in.readLeInt() | rep.getRetCode());

                    in.skip(4L);
                    for (int j = i - nrVars; j < i; j++) {
                        SviVariable var = (SviVariable) vars.elementAt(j);
                        var.setSviAddress(in.readLong());
                        if (var.isServiceVariable()) {
                            var.setReadValueFromShadow(true);
                        }
                        if (getTarget().getMsysVersion().getMajorVersion() >= 2) {
                            in.readLeUnsignedShort();
                            in.readLeUnsignedShort();
                        } else {
                            in.readLeInt();
                        }
                    }
                    nrVars = 0;
                    curBytes = curName.length() + 1;
                    // i is the index of the first name not yet sent, which equals the number of
                    // names resolved so far.
                    fireProgress(i);
                }
                if (nrVars == 0) {
                    os = conn.newCall(proc);
                    os.writeLeInt(userId);

                    curPos = conn.getCallBufferLength();
                    os.writeLeInt(0);
                    curStartInit = i;
                }
                os.writeString(curName);
                nrVars++;
            }
            if (nrVars != 0) {
                os.writeLeInt(curPos, nrVars);
                in = conn.sendCall(conn.getTimeout());

                rep.setRetCode(in.readLeInt() | rep.getRetCode());

                // Skips one int before the per-name entries, like in.skip(4L) in the loop.
                in.readLeInt();
                for (int j = curStartInit; j < curStartInit + nrVars; j++) {
                    SviVariable var = (SviVariable) vars.elementAt(j);
                    var.setSviAddress(in.readLong());
                    if (var.isServiceVariable()) {
                        var.setReadValueFromShadow(true);
                    }
                    if (getTarget().getMsysVersion().getMajorVersion() >= 2) {
                        in.readLeUnsignedShort();
                        in.readLeUnsignedShort();
                    } else {
                        in.readLeInt();
                    }
                }
            }
            // Final progress always reports the full count, even when vars is empty.
            fireProgress(vars.size());

            if (rep.getRetCode() != 0) {
                logger.warn("VhdHandler.initAddresses: Reply retcode = " + rep.getRetCode());
            }
        }
    }

    /**
     * returns the session info of this user
     */
    public VhdGetSessionInfReply getInfo() throws IOException {
        // Sends the current userId and name; during construction userId is still 0.
        synchronized (this) {
            ClientConnection conn = getClientConnection();
            RpcCall call = new VhdGetSessionInfCall(userId, userName);
            LeInputStream in = conn.sendCall(call.getProcNumber(), call, conn.getTimeout());

            return new VhdGetSessionInfReply(in);
        }
    }

    /**
     * @see at.dravovio.sys.common.module.SwModuleHandler#disConnect()
     */
    public void disConnect() throws IOException, M1Exception {
        synchronized (this) // have to wait for all the others to finish
        {
            // finally makes the base disconnect run even when stopping the session throws.
            try {
                if (userId != 0) {
                    stopObservation();
                }
            } finally {
                super.disConnect();
            }
        }
    }

    /**
     * Empty body: garbage collection neither stops the session nor disconnects, so callers must
     * call disConnect.
     */
    protected void finalize() throws Throwable {
    }
}
