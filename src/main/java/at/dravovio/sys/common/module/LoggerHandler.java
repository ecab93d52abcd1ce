/*
 * Wraps remote procedure calls to the datalogger software module on an M1 target as Java methods.
 * Each method gets the shared client connection and opens a call by procedure number with newCall.
 * It then writes the arguments to the little-endian stream and sends with sendCall, using a
 * timeout scaled from the connection default. The reply stream goes to a reply class that reads
 * the result. The writes must come after newCall and before sendCall, since they fill the call's
 * request.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.LoggerAddListCall;
import at.dravovio.sys.common.smi.LoggerCanAddListReply;
import at.dravovio.sys.common.smi.LoggerConfiguration;
import at.dravovio.sys.common.smi.LoggerGetConfigurationReply;
import at.dravovio.sys.common.smi.LoggerGetListsReply;
import at.dravovio.sys.common.smi.LoggerGetStateReply;
import at.dravovio.sys.common.smi.LoggerGetSviListReply;
import at.dravovio.sys.common.smi.RpcReply;

import java.io.IOException;

/**
 * Implementierung der Schnittstelle zum Datenlogger-Modul.
 */
public class LoggerHandler extends SwModuleHandler implements LoggerModule
{
   public LoggerHandler(M1Target target) throws IOException
   {
      // Registers this handler with the base module handler under the module name LOGGER.
      super(target, "LOGGER", 2);
   }

   //
   // LoggerModule
   //

   // Remote-Prozedur aus dem Aufruf
   public RpcReply addList(LoggerAddListCall call) throws IOException
   {
      ClientConnection con = getClientConnection();
      // Unlike the other methods, the call object supplies its own procedure number and request
      // body. The timeout is ten times the connection default, so a default of 2 becomes 20.
      LeInputStream in = con.sendCall(call.getProcNumber(), call, 
         con.getTimeout() * 10);
      // Reading the status from the reply stream is left to RpcReply.
      return new RpcReply(in);
   }

   // Remote-Prozedur 104
   public RpcReply deleteList(String list) throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(104);
      // The name length 40 matches LOGGER_MAX_LIST_LENGTH in LoggerModule.
      out.writeString(list, 40);
      // Five zero integers follow the list name. deleteList, startList, stopList and getSviList
      // all send this layout, while getConfiguration, getState and canAddList send the name alone.
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      // Deleting gets three times the default timeout, the same as stopList.
      LeInputStream in = con.sendCall(con.getTimeout() * 3);
      return new RpcReply(in);
   }

   // Remote-Prozedur 110
   public LoggerGetListsReply getLists() throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(110);
      // getLists takes no list name, so its request is only the five zero integers.
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      LeInputStream in = con.sendCall(con.getTimeout());
      return new LoggerGetListsReply(in);
   }

   // Remote-Prozedur 116
   public RpcReply setConfiguration(LoggerConfiguration conf) 
      throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(116);
      // The configuration writes its own fields after the call is opened, so the request layout is
      // set by LoggerConfiguration.
      conf.writeTo(out);
      LeInputStream in = con.sendCall(con.getTimeout());
      return new RpcReply(in);
   }

   // Remote-Prozedur 114
   public LoggerGetConfigurationReply getConfiguration(String list) 
      throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(114);
      out.writeString(list, 40);
      LeInputStream in = con.sendCall(con.getTimeout());
      return new LoggerGetConfigurationReply(in);
   }

   // Remote-Prozedur 106
   public RpcReply startList(String list) throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(106);
      out.writeString(list, 40);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      LeInputStream in = con.sendCall(con.getTimeout());
      return new RpcReply(in);
   }

   // Remote-Prozedur 108
   public RpcReply stopList(String list) throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(108);
      out.writeString(list, 40);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      // Stopping gets three times the default timeout, while startList uses the plain default.
      LeInputStream in = con.sendCall(con.getTimeout() * 3);
      return new RpcReply(in);
   }

   // Remote-Prozedur 112
   public LoggerGetSviListReply getSviList(String list) throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(112);
      out.writeString(list, 40);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      out.writeLeInt(0);
      LeInputStream in = con.sendCall(con.getTimeout());
      return new LoggerGetSviListReply(in);
   }

   // Remote-Prozedur 118
   public LoggerGetStateReply getState(String list) throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(118);
      out.writeString(list, 40);
      LeInputStream in = con.sendCall(con.getTimeout());
      // LoggerGetStateReply parses the state from the reply stream.
      return new LoggerGetStateReply(in);
   }

   // Remote-Prozedur 222
   public LoggerCanAddListReply canAddList(String list) throws IOException
   {
      ClientConnection con = getClientConnection();
      LeOutputStream out = con.newCall(222);
      // The name is sent alone here. The reply tells whether a list of this name can be added
      // before addList is called.
      out.writeString(list, 40);
      LeInputStream in = con.sendCall(con.getTimeout());
      return new LoggerCanAddListReply(in);
   }
}
