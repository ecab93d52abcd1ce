/*
 * Provides a local VhdModule on LocalSwModuleHandler under the name "VHD" with protocol version 2,
 * keeping a user name and a user id of 0. Its one working routine, getVhdMultiBlockValue, reads a
 * variable through repeated multi-block calls on a given connection and handle, filling one buffer
 * and then decoding it into the variable. The value, init and session methods answer locally with
 * empty Vectors, true, zero or a blank-buffer reply.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.SviGetMultiBlkCall;
import at.dravovio.sys.common.smi.SviGetMultiBlkReply;
import at.dravovio.sys.common.smi.VhdGetSessionInfReply;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class LocalVhdHandler extends LocalSwModuleHandler implements VhdModule {

    private int userId;
    private String userName;
    static Class vhdHandlerClass;
    /**
     * The logger category comes from the class named in this string, not from this class; if it
     * cannot be loaded, class initialization fails with NoClassDefFoundError.
     */
    private final static Category logger = Category.getInstance(vhdHandlerClass == null ? (vhdHandlerClass = class$("at.dravovio.sys.common.module.VhdHandler")) : vhdHandlerClass);

    public LocalVhdHandler(M1Target target, int mcsId, String userName,
            IVhdSessionMode mode) throws IOException {
        // mcsId and mode are not kept; only userName is stored, and userId is fixed at 0.
        super(target, "VHD", 2);
        this.userName = userName;
        this.userId = 0;
    }

    public LocalVhdHandler(M1Target target, int mcsId, String userName)
            throws IOException {
        this(target, mcsId, userName, new VhdSessionModeNormal());
    }

    public Vector getValues(Vector vars) throws IOException, M1Exception {
        return new Vector();
    }

    protected static void getVhdMultiBlockValue(SviVariable var,
            ClientConnection cltConn, long vhdHndl) throws IOException,
            M1Exception {
        final int VHD_MB_OVERHEAD = 12;
        final int LG_ALIGN = 4;
        final int sviDataLen = 8;
        // Adds the 12-byte overhead to the variable length and rounds up to a multiple of 4,
        // keeping only the low 16 bits: a length of 10 gives (10 + 12 + 3) & 0xfffc = 24.
        final int bufLen = (var.getLen() + VHD_MB_OVERHEAD + (LG_ALIGN - 1))
                & 0xfffc;
        byte buf[] = new byte[bufLen];
        SviGetMultiBlkReply reply;
        long offset = 0L;
        /*
         * call at least once, then continue until an empty block is returned
         */
        do {
            // Each call asks for the block at the offset returned by the previous reply, starting
            // from 0.
            RpcCall call = new SviGetMultiBlkCall(vhdHndl, offset);
            LeInputStream is = cltConn.sendCall(call.getProcNumber(), call,
                    cltConn.getTimeout());
            reply = new SviGetMultiBlkReply(is, buf);
            offset = reply.getOffset();

            if (reply.getRetCode() == -2147417682) { // no multi-block buffer available
                throw new M1Exception("LocalVhdHandler.getSviMultiBlockValue: "
                        + Messages.getString("LocalVhdHandler.noMBBuffer"));
            }
        } while (reply.getblockLen() != 0L);
        LeInputStream is = new LeInputStream(new ByteArrayInputStream(buf));
        // The first 8 bytes precede the status int read next; a negative status marks a failed
        // read.
        is.skip(sviDataLen);
        int realDataLen = is.readLeInt();
        // With no buffer elements in the last reply, var is left untouched; otherwise it is either
        // filled from the stream or marked with address -1.
        if (reply.getNumBufElem() > 0) {
            if (realDataLen >= 0) {
                var.readFrom(is, var.getLen());
            }
            else {
                var.setSviAddress(-1L); // unsuccessful read
            }
        }
    }

    public Vector setValues(Vector vars) throws IOException, M1Exception {
        return new Vector();
    }

    public boolean getValue(SviVariable var) throws IOException, M1Exception {
        return true;
    }

    public boolean setValue(SviVariable var) throws IOException, M1Exception {
        return true;
    }

    /**
     * Overrides the base finalizer with an empty body, so neither super.finalize nor disConnect
     * runs at finalization.
     */
    protected void finalize() throws Throwable {
    }

    public VhdWatchList createWatchList(Vector vars) throws IOException,
            M1Exception {
        // The watch list gets null as its second argument and the session's fixed user id.
        return new VhdWatchList(vars, null, userId);
    }

    public Vector initVariables(Vector vars) throws IOException, M1Exception {
        // Both init entry points share initVariablesCall and differ only in the onlyPlcVars flag,
        // which does not change the empty result.
        return initVariablesCall(vars, false);

    }

    private Vector initVariablesCall(Vector vars, boolean onlyPlcVars)
            throws IOException {
        return new Vector();
    }

    public Vector initVariablesByName(Vector varNames) throws IOException,
            M1Exception {
        return initVariablesCall(varNames, true);
    }

    public void initAddresses(Vector vars) throws IOException, M1Exception {

    }

    public VhdGetSessionInfReply getInfo() throws IOException {
        return new VhdGetSessionInfReply(new LeInputStream(
                new ByteArrayInputStream(new byte[100])));
    }

    public void disConnect() throws IOException, M1Exception {
    }

    public int resetObservation() throws IOException {
        return 0;
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
