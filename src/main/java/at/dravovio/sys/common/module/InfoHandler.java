package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.InfoAliveCall;
import at.dravovio.sys.common.smi.InfoCpuInfoReply;
import at.dravovio.sys.common.smi.InfoGetAppNameCall;
import at.dravovio.sys.common.smi.InfoGetAppNameReply;
import at.dravovio.sys.common.smi.InfoGetBootInfoCall;
import at.dravovio.sys.common.smi.InfoGetBootInfoReply;
import at.dravovio.sys.common.smi.InfoGetCardInfoListCall;
import at.dravovio.sys.common.smi.InfoGetCardInfoListReply;
import at.dravovio.sys.common.smi.InfoGetCpuUsageCall;
import at.dravovio.sys.common.smi.InfoGetCpuUsageReply;
import at.dravovio.sys.common.smi.InfoGetDrvInfoListCall;
import at.dravovio.sys.common.smi.InfoGetDrvInfoListReply;
import at.dravovio.sys.common.smi.InfoGetLogInfoReply;
import at.dravovio.sys.common.smi.InfoGetTaskInfoListCall;
import at.dravovio.sys.common.smi.InfoGetTaskInfoListReply;
import at.dravovio.sys.common.smi.InfoReadConsoleReply;
import at.dravovio.sys.common.smi.InfoSetCpuUsageOnOffCall;
import at.dravovio.sys.common.smi.InfoSetCpuUsageOnOffReply;
import at.dravovio.sys.common.smi.InfoSetTimeOnOffCall;
import at.dravovio.sys.common.smi.InfoSetTimeOnOffReply;
import at.dravovio.sys.common.smi.InfoSysObjInfoListCall;
import at.dravovio.sys.common.smi.InfoSysObjInfoListReply;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class which implements an info module handler.
 * <p>
 * This module handler is used for communication with the <i>Info</i> server on target.
 * </p>
 *@see         InfoModule
 *@see         SwModuleHandler
 */
class InfoHandler extends SwModuleHandler implements InfoModule {

  private static final String INF_TARGET_UNKNOWN_STATE_DESCRIPTION = "UNKNOWN STATE";
  private static final String INF_TARGET_CONNECTION_ERROR_DESCRIPTION = "CONNECTION-ERROR";
  private static final String INF_TARGET_AUTHENTICATION_ERROR_DESCRIPTION = "AUTHENTICATION-ERROR";
  private static final String INF_TARGET_ERROR_DESCRIPTION = "ERROR";
  private static final String INF_TARGET_TIMEOUT_DESCRIPTION = "TIMEOUT";
  private static final String INF_TARGET_RUN_DESCRIPTION = "RUN";
  private static final String INF_TARGET_END_OF_INIT_DESCRIPTION = "END-OF-INIT";
  private static final String INF_TARGET_INIT_DESCRIPTION = "INIT";
  private static final int MAX_ENTRIES_DRVINFOLST = 45;

  /**
   * Constructor for the handler.
   * @param target RPC protocol to target.
   */
  public InfoHandler(M1Target target) throws IOException {
    super(target, "INFO", 2); //$NON-NLS-1$
  }

  /**
   * Method implements the procedure getSystemObjectInfoList() of the Main Service Interface.
   * @return           The reply containing the entries of the system object info list.
   * @see              InfoModule
   */
  public InfoSysObjInfoListReply getSystemObjectInfoList() throws IOException {
    LeInputStream stream = sendCall(new InfoSysObjInfoListCall());
    return new InfoSysObjInfoListReply(stream);
  }

  /**
   * Method implements the procedure getDrvInfoList() of the Main Service Interface.
   * @return           The reply containing the entries of the driver info list for all drivers defined on the target.
   * @see              InfoModule
   */
  public InfoGetDrvInfoListReply getDrvInfoList() throws IOException {
    InfoGetDrvInfoListReply reply = null;
    Vector lst = new Vector();
    int index = 0;
    int maxEntries = 0;
    boolean more = false;
    // Chunked reading starts only on MSYS 3.30.7 or later; for example 3.30.6 and 3.29.x get a
    // single call with index 0 and maxEntries 0.
    if ((getTarget().getMsysVersion().getMajorVersion() > 3) 
        || ((getTarget().getMsysVersion().getMajorVersion() >= 3)
            && (getTarget().getMsysVersion().getMinorVersion() > 30))
        || ((getTarget().getMsysVersion().getMajorVersion() >= 3)
            && (getTarget().getMsysVersion().getMinorVersion() >= 30)
            && (getTarget().getMsysVersion().getMicroVersion() >= 7))) {
      // Reading in chunks only if MSYS >= 3.30.07:
      more = true;
      // Chunked numbering starts at driver 1, unlike the unchunked call, which sends 0.
      index = 1; // start with driverNumber 1 (not 0)
      maxEntries = MAX_ENTRIES_DRVINFOLST;
    }
    
    try {
      do {
        // Read the driver list in chunks of MAX_ENTRIES_DRVINFOLST entries
        InfoGetDrvInfoListCall t_InfoGetDrvInfoListCall = new InfoGetDrvInfoListCall(index, maxEntries);
        // Each call's return code is checked; on RpcReplyException the entries collected so far
        // are still returned and the error is only printed.
        reply = getDrvInfoList(t_InfoGetDrvInfoListCall);
        reply.checkRetCode();
        // lst is created non-null above, so the addAll branch is always the one taken.
        if (lst == null) {
          lst = reply.getEntries();
        } else {
          lst.addAll(reply.getEntries());
        }
        // A full chunk of 45 means more may follow: index goes 1, 46, 91 and maxEntries 45, 90,
        // 135, so maxEntries acts as an end position, not a count.
        if (reply.getListLength() == MAX_ENTRIES_DRVINFOLST) {
          index += MAX_ENTRIES_DRVINFOLST;
          maxEntries += MAX_ENTRIES_DRVINFOLST;
        }
      } while (reply.getListLength() == MAX_ENTRIES_DRVINFOLST && more);
    } catch (RpcReplyException e) {
      e.printStackTrace();
    }
    return new InfoGetDrvInfoListReply(lst);
  }  
  
  private InfoGetDrvInfoListReply getDrvInfoList(InfoGetDrvInfoListCall call) throws IOException {
    LeInputStream stream = sendCall(call);
    return new InfoGetDrvInfoListReply(stream);
  }

  /**
   * Append method for InfoGetTaskInfoListReply elements.  The elements of the second
   * object are appended to the entry list of the first object.
   * @param target the reply object to which the data of source are appended
   * @param source the reply object from which the elements are read
   */
  private void append(InfoGetTaskInfoListReply target, InfoGetTaskInfoListReply source) {
    // Guards against appending a reply to itself, which happens on the first loop pass when reply
    // and replyTmp are the same object.
    if (source.equals(target)) {
      return;
    }
    Vector entries = target.getEntries();
    Enumeration elements = source.getEntries().elements();
    while (elements.hasMoreElements()) {
      entries.addElement(elements.nextElement());
    }
  }  

  /**
   * Method implements the procedure getTaskInfoList() of the Main Service Interface.
   * @return           The reply containing the entries of the task info list.
   * @see              InfoModule
   */
  public InfoGetTaskInfoListReply getTaskInfoList() throws IOException {
    InfoGetTaskInfoListReply reply = null;
    InfoGetTaskInfoListReply replyTmp = null;
    LeInputStream stream = null;
    // Must read task list part by part!
    synchronized (this) {
      // Requests cover inclusive ranges of 24 entries, such as 0..23 and then 24..47.
      int numberOfTasksToRead = 24; // Number of tasks to read at once
      int startIndex = 0;
      int endIndex = startIndex + (numberOfTasksToRead - 1);
      int restart = 0;
      InfoGetTaskInfoListCall call = new InfoGetTaskInfoListCall(startIndex, endIndex, restart);
      stream = sendCall(call);
      reply = replyTmp = new InfoGetTaskInfoListReply(stream);
      // The loop stops on an error, on the last-chunk flag, or on an empty chunk; the final reply
      // is still appended below.
      while ((replyTmp.getRetCode() == 0) && (replyTmp.getLast() == 0)
          && (replyTmp.getListLength() != 0)) {
        append(reply, replyTmp);
        startIndex += numberOfTasksToRead;
        endIndex += numberOfTasksToRead;
        call = new InfoGetTaskInfoListCall(startIndex, endIndex, restart);
        stream = sendCall(call);
        replyTmp = new InfoGetTaskInfoListReply(stream);
      }
      // Adds the entries of the final chunk; if the first reply was already the last, it is the
      // same object and the guard skips it.
      append(reply, replyTmp);
      return reply;
    }
  }

  /**
   * Method implements the procedure getBootInfo() of the Main Service Interface.
   * @return           Server message reply structure.
   * @see              InfoModule
   */
  public InfoGetBootInfoReply getBootInfo() throws IOException {
    LeInputStream stream = sendCall(new InfoGetBootInfoCall());
    return new InfoGetBootInfoReply(stream);
  }

  /**
   * Method implements the procedure setTimeOnOff(int p_OnOffIn) of the Main Service Interface.
   * @return           Server message reply structure.
   * @see              InfoModule
   */
  public InfoSetTimeOnOffReply setTimeOnOff(int p_OnOffIn) throws IOException {
    LeInputStream stream = sendCall(new InfoSetTimeOnOffCall(p_OnOffIn));
    return new InfoSetTimeOnOffReply(stream);
  }

  /**
   * Method implements the procedure getApplicationName() of the Main Service Interface.
   * @return           Server message reply structure.
   * @see              InfoModule
   */
  public InfoGetAppNameReply getApplicationName() throws IOException {
    LeInputStream stream = sendCall(new InfoGetAppNameCall());
    return new InfoGetAppNameReply(stream);
  }

  /**
   * Method implements the procedure getCardInfoList() of the Main Service Interface.
   * @return                    A vector containing the entries of the card info list for all cards defined on the target.
   * @see                       InfoModule
   */
  public Vector getCardInfoList() throws IOException {
    InfoGetCardInfoListReply reply = null;
    Vector lst = new Vector();
    // Must read card list part by part!
    synchronized (this) {
      // Inclusive ranges of 35 cards, such as 0..34 and then 35..69; reading stops at the first
      // empty or failed reply, whose entries are dropped.
      int numberOfCardsToRead = 35; // Number of cards to read at once
      int startIndex = 0;
      int endIndex = startIndex + (numberOfCardsToRead - 1);
      InfoGetCardInfoListCall call = new InfoGetCardInfoListCall(startIndex, endIndex);
      LeInputStream stream = sendCall(call);
      reply = new InfoGetCardInfoListReply(stream);
      while ((reply.getRetCode() == 0) && (reply.getListLength() != 0)) {
        Enumeration elements = reply.getEntries().elements();
        while (elements.hasMoreElements()) {
          lst.addElement(elements.nextElement());
        }
        startIndex += numberOfCardsToRead;
        endIndex += numberOfCardsToRead;
        call = new InfoGetCardInfoListCall(startIndex, endIndex);
        stream = sendCall(call);
        reply = new InfoGetCardInfoListReply(stream);
      }
    }
    return lst;
  }

  /**
   * Sends the given period as the request and returns the parsed CPU usage reply.
   */
  public InfoGetCpuUsageReply getCpuUsage(int p_PeriodeIn) throws IOException {
    LeInputStream stream = sendCall(new InfoGetCpuUsageCall(p_PeriodeIn));
    return new InfoGetCpuUsageReply(stream);
  }

  public InfoSetCpuUsageOnOffReply setCpuUsageOnOff(int p_NoModeIn) throws IOException {
    LeInputStream stream = sendCall(new InfoSetCpuUsageOnOffCall(p_NoModeIn));
    return new InfoSetCpuUsageOnOffReply(stream);
  }

  /**
   * Method implements the procedure getCpuInfo() of the Main Service Interface.
   * @return           Server message reply structure.
   * @see              InfoModule
   */
  public InfoCpuInfoReply getCpuInfo() throws IOException {
    LeInputStream stream = null;
    ClientConnection conn = getClientConnection();
    LeOutputStream call = conn.newCall(102);
    // Written with writeInt, not writeLeInt; since the value is 0, byte order does not matter.
    call.writeInt(0); // unused value
    stream = conn.sendCall(conn.getTimeout());
    return new InfoCpuInfoReply(stream);
  }

  /**
   * Method implements the procedure getLogInfo() of the Main Service Interface.
   * @return           Server message reply structure.
   * @see              InfoModule
   */
  public InfoGetLogInfoReply getLogInfo() throws IOException {
    LeInputStream stream = null;
    ClientConnection conn = getClientConnection();
    LeOutputStream call = conn.newCall(108);
    call.writeInt(0); // unused value
    stream = conn.sendCall(conn.getTimeout());
    return new InfoGetLogInfoReply(stream);
  }

  /**
   * Reads the console output of the target.
   * @return           Server message reply structure.
   */
  public InfoReadConsoleReply readConsole() throws IOException, M1Exception {
    synchronized (this) {
      ClientConnection conn = getClientConnection();
      // Synchronized like the other console calls, so each request/reply pair on the shared
      // connection does not interleave with another.
      LeOutputStream call = conn.newCall(122);

      // Writing size of buffer.
      call.writeLeInt(2008);

      // A zero int follows the buffer size; the request layout needs it.
      call.writeLeInt(0);


      LeInputStream stream = conn.sendCall(conn.getTimeout());

      InfoReadConsoleReply reply = new InfoReadConsoleReply(stream);
      return reply;
    }
  }

  /**
   * Writes a string to the console of the target.
   * @param p_String   The text to write.
   */
  public void writeConsole(String p_String) throws IOException, M1Exception {

    synchronized (this) {

      ClientConnection conn = getClientConnection();
      LeOutputStream call = conn.newCall(124);

      // Adds a NUL so the target sees a terminated string; the bytes use the platform default
      // charset.
      StringBuffer tmpConsoleBuffer = new StringBuffer().append(p_String).append('\0');




      // Any NUL inside p_String ends the text early on the target side.
      call.write(tmpConsoleBuffer.toString().getBytes());

      LeInputStream stream = conn.sendCall(conn.getTimeout());

      // Read the return code of the call
      int received = stream.readLeInt();
      // A nonzero return code is logged and thrown together with its code.
      if (received != 0) {
        String msg = ""; //$NON-NLS-1$
        msg = "InfoHandler.writeConsole: " + Messages.getString("InfoHandler.rpcFailed") + " " + received; //$NON-NLS-1$
        logger.error(msg);
        throw new RpcReplyException(msg, received);
      }

    }

  }

  /**
   * Writes a byte buffer to the console of the target.
   * @param p_ByteBuffer   The data to write.
   */
  public void writeConsole(byte[] p_ByteBuffer) throws IOException, M1Exception {

    synchronized (this) {

      ClientConnection conn = getClientConnection();
      LeOutputStream call = conn.newCall(124);

      // write buffer. must be NUL terminated
      call.write(p_ByteBuffer);

      LeInputStream stream = conn.sendCall(conn.getTimeout());

      // Read the return code of the call
      int received = stream.readLeInt();
      if (received != 0) {
        String msg = ""; //$NON-NLS-1$
        msg = "InfoHandler.writeConsole: " + Messages.getString("InfoHandler.rpcFailed") + " " + received; //$NON-NLS-1$
        logger.error(msg);
        throw new RpcReplyException(msg, received);
      }

    }

  }

  /**
   * Checks whether the target is alive.
   * @param aliveMode the alive mode sent to the target
   * @return the target state, or -1 on timeout, -2 on connection error, -3 on authentication error
   */
  public int isTargetAlive(int aliveMode) {
    int loginSessionId = 0;
    // A login session id is used only when the protocol is not -1, and the cast then assumes the
    // target is an M1RemoteController; otherwise 0 is sent.
    if (getTarget().getProtocol() != -1) {
      loginSessionId = ((M1RemoteController) getTarget()).getLoginSessionId();
    } // end if()

    ClientConnection ownConn = null;
    try {
      ClientConnection conn = getClientConnection();
      // When no module connection exists, a new connection is made from the target and used just
      // for this check; it is closed again afterwards.
      if (conn == null) {
        conn = ownConn = getTarget().createClientConnection();
      }
      RpcCall call = new InfoAliveCall(aliveMode, loginSessionId);
      LeInputStream stream = conn.sendCall(call.getProcNumber(), call, conn.getTimeout());
      RpcReply reply = new RpcReply(stream);
      return reply.getRetCode();
    } catch (InterruptedIOException ex) {
      return -1;
    } catch (AuthenticationException ex) {
      return -3;
    } catch (SocketException ex) {
      return -2;
    } catch (IOException ex) {
      return -2;
    } catch (NullPointerException ex) {
      return -2;
    } finally {
      try {
        if (ownConn != null) ownConn.close();
      } catch (IOException ex) {
      }
    }
  }

  /**
   * Returns a text describing the given target state.
   */
  public String getTargetStateDescription(int p_RetCodeIn) {
    // Unlisted codes, including any other target state, map to "UNKNOWN STATE".
    switch (p_RetCodeIn) {
      case 4:
        return INF_TARGET_INIT_DESCRIPTION;
      case 6:
        return INF_TARGET_END_OF_INIT_DESCRIPTION;
      case 1:
        return INF_TARGET_RUN_DESCRIPTION;
      case -1:
        return INF_TARGET_TIMEOUT_DESCRIPTION;
      case 2:
        return INF_TARGET_ERROR_DESCRIPTION;
      case -3:
        return INF_TARGET_AUTHENTICATION_ERROR_DESCRIPTION;
      case -2:
        return INF_TARGET_CONNECTION_ERROR_DESCRIPTION;
      default:
        return INF_TARGET_UNKNOWN_STATE_DESCRIPTION;
    }
  }

  /**
   * The class is looked up once by name to create the logger; it must be set before the logger
   * field initializer runs, which the static order here ensures.
   */
  static Class infoHandlerClass;

  /**
   * This is a private class logger member variable.
   */
  private static final Category logger = Category.getInstance(infoHandlerClass == null
      ? (infoHandlerClass = classForName("at.dravovio.sys.common.module.InfoHandler")) //$NON-NLS-1$
      : infoHandlerClass);

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an Error so the call can run in a static
      // initializer.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
