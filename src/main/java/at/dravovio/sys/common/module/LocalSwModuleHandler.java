/*
 * Implements SwModule for a module reached through an M1Target, holding the identity that later
 * connections use: name, protocol version, module number and port. The first constructor fetches
 * the module number and port from the target's resource module, while the second takes them from
 * the caller. getClientConnection reconnects the held connection with those values, and sendCall
 * routes each RpcCall through it. Most other SwModule operations answer locally with zeros, empty
 * Vectors or replies parsed from a blank buffer, without network traffic.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.ResGetModNbReply;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.SmiGetInfoReply;
import at.dravovio.sys.common.smi.SviGetServInfoReply;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class LocalSwModuleHandler implements SwModule {

    private int protVersion;
    private String name;
    private int protocol;
    private M1Target target;
    private int port;
    /**
     * Stays 0 unless the resource module reports return code 0 or the second constructor supplies
     * a value; with protocol -1 it doubles as the port.
     */
    private int moduleNb = 0;
    private String type = null;
    protected long msysMajorVersion;
    private ClientConnection cltConn;
    /**
     * The Class is resolved once through class$ and cached in the static field, so later instances
     * reuse it.
     */
    private Category logger = Category.getInstance(swModuleHandlerClass == null ? (swModuleHandlerClass = class$("at.dravovio.sys.common.module.LocalSwModuleHandler")) : swModuleHandlerClass);
    /**
     * Counts only connects made while debug logging is on and an address is known, not every
     * reconnect.
     */
    private int connectionCount;
    static Class swModuleHandlerClass;

    public LocalSwModuleHandler(M1Target t, String name, int protVersion)
            throws IOException {
        this.name = name;
        this.protVersion = protVersion;
        this.target = t;
        ResGetModNbReply reply = null;
        protocol = t.getProtocol();
        ResModule resModule = null;
        try {
            resModule = t.getModuleFactory().createResModule();
            // The module number is fetched with a null argument, and the reply supplies both port
            // choices; the resource connection is released right after, before the reply is
            // inspected.
            reply = resModule.getModNb(null);

            try {
                // An M1Exception from disconnecting is dropped, so the reply already received is
                // still used.
                resModule.disConnect();
            } catch (M1Exception ex) {
            }

            // A return code of 0 gives a random module number, which can be any int including
            // negatives; any other code leaves it at 0.
            if (reply.getRetCode() == 0) {
                Random random = new Random();
                moduleNb = random.nextInt();
            }

            // Port choice by protocol: 0 takes reply.getPort(), -1 reuses the module number, and
            // any other value takes reply.getTcpPort(); e.g. protocol -1 with a nonzero return
            // code yields port 0.
            if (protocol == 0)
                port = reply.getPort();
            else if (protocol == -1)
                port = moduleNb;
            else
                port = reply.getTcpPort();
        } catch (IOException e) {
            // The resource module is closed on the error path too, with its own errors suppressed,
            // and the original IOException is rethrown.
            try {
                if (resModule != null)
                    resModule.disConnect();
            } catch (M1Exception ee) {
            } // don't report errors because we already got one
            throw e;
        }

    }

    /**
     * Makes no network call; port and tcpPort are both taken because the protocol picks one, and
     * with protocol -1 neither is used and the port becomes modNb.
     */
    public LocalSwModuleHandler(M1Target target, String name, int protVersion,
            int port, int tcpPort, int modNb) throws IOException {
        this.name = name;
        this.protVersion = protVersion;
        this.target = target;
        this.protocol = target.getProtocol();
        this.moduleNb = modNb;

        if (protocol == 0)
            this.port = port;
        else if (protocol == -1)
            this.port = modNb;
        else
            this.port = tcpPort;
    }

    /**
     * Send a SMI call to the M1.
     * 
     * @param call
     *            The call to send.
     *  
     */
    public LeInputStream sendCall(RpcCall call) throws IOException {
        ClientConnection conn = getClientConnection();
        // The procedure number comes from the call and the timeout from the connection itself, so
        // setTimeout governs every later call.
        return conn.sendCall(call.getProcNumber(), call, conn.getTimeout());
    }

    public RpcReply ping() throws IOException {
        // Parsed from a fresh 100-byte buffer, so the target is never contacted; getServerInfo and
        // getinfo work the same way.
        return new RpcReply(new LeInputStream(new ByteArrayInputStream(
                new byte[100])));
    }

    public SviGetServInfoReply getServerInfo() throws IOException {
        return new SviGetServInfoReply(new LeInputStream(
                new ByteArrayInputStream(new byte[100])));
    }

    public int endOfInit() throws IOException {
        return 0;
    }

    public SmiGetInfoReply getinfo() throws IOException {
        return new SmiGetInfoReply(new LeInputStream(new ByteArrayInputStream(
                new byte[100])));
    }

    public String getType() throws IOException, M1Exception {
        return type;
    }

    public int reset() throws IOException {
        return 0;
    }

    public int deinit() throws IOException {
        return 0;
    }

    public void disConnect() throws IOException, M1Exception {
    }

    public int run() throws IOException {
        return 0;
    }

    public int setDebug(int level) throws IOException {
        return 0;
    }

    public int stop() throws IOException {
        return 0;
    }

    public ClientConnection getClientConnection() throws IOException {
        // With no connection object held, nothing is created and null is returned; an existing but
        // disconnected one is reconnected using the port, module number and protocol version fixed
        // at construction.
        if (cltConn != null) {
            if (!cltConn.isConnected()) {
                cltConn.connect(port, moduleNb, protVersion);

                if (logger.isDebugEnabled()) {
                    if (cltConn.getInetAddress() != null) {
                        connectionCount++;
                        logger.debug("SwModuleHanlder " + name + " of target "
                                + cltConn.getInetAddress().toString()
                                + " connected. (" + connectionCount + ")");
                    }
                }
            }
        }
        return cltConn;
    }

    public int getProtVersion() {
        return protVersion;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getModuleNb() {
        return moduleNb;
    }

    public int getPort() {
        return port;
    }

    M1Target getTarget() {
        return this.target;
    }

    public void setTimeout(int timeout) {
        // Delegates without the null check that isConnected makes, so it needs a connection object
        // to be held.
        cltConn.setTimeout(timeout);
    }

    public int getTimeout() {
        return cltConn.getTimeout();
    }

    public String getName() {
        return name;
    }

    public Vector getVariables() throws IOException, M1Exception {
        return new Vector();
    }

    public Vector getVariables(boolean allVars) throws IOException, M1Exception {
        return new Vector();
    }

    public Vector getVariablesByName(Vector varNames) throws IOException,
            M1Exception {
        return new Vector();
    }

    public void getSviValue(SviVariable var) throws IOException, M1Exception {
    }

    public void getSviValueList(Vector vars) throws IOException, M1Exception {
    }

    private void getSviValueListOldMsys(Vector vars) throws IOException,
            M1Exception {
    }

    private void getSviValueListNewMsys(Vector vars) throws IOException,
            M1Exception {
    }

    public void setSviValueList(Vector vars) throws IOException, M1Exception {
    }

    private void getSvi32Value(SviVariable var) throws IOException, M1Exception {
    }

    private void getSviBlockValue(SviVariable var) throws IOException,
            M1Exception {
    }

    private void getSviMultiBlockValue(SviVariable var, ClientConnection cltConn, long pos)
            throws IOException, M1Exception {
    }

    public void setSviValue(SviVariable var) throws IOException, M1Exception {
    }

    private void setSvi32Value(SviVariable var) throws IOException, M1Exception {
    }

    private void setSviBlockValue(SviVariable var) throws IOException,
            M1Exception {
    }

    private void setSviMultiBlockValue(SviVariable var, ClientConnection cltConn, long pos)
            throws IOException, M1Exception {
    }

    protected void finalize() throws Throwable {
        // The superclass finalizer runs first, then disConnect, which dispatches to a subclass
        // override where one exists.
        super.finalize();
        disConnect();
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.SwModule#setProgressListener(at.dravovio.sys.common.module.IProgressListener)
     */
    public void setProgressListener(IProgressListener progressListener) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.sys.common.module.SwModule#isConnected()
     */
    public boolean isConnected() {
        // The null check lets this be called before any connection object exists.
        return (this.cltConn != null && this.cltConn.isConnected());
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes NoClassDefFoundError, an Error, so it escapes the logger
            // initializer that calls this.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
