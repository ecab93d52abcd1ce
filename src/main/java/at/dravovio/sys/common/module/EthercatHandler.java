package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.EcatGetInterfacesReply;
import at.dravovio.sys.common.smi.EcatGetObjectDescriptionReply;
import at.dravovio.sys.common.smi.EcatGetObjectDictionaryReply;
import at.dravovio.sys.common.smi.EcatGetObjectEntryReply;
import at.dravovio.sys.common.smi.EcatGetSlaveInfoReply;
import at.dravovio.sys.common.smi.EcatScanBusReply;
import at.dravovio.sys.common.smi.EcatSdoReadReply;
import at.dravovio.sys.common.smi.EcatSdoWriteReply;
import at.dravovio.sys.common.smi.ISdoReadReply;
import at.dravovio.sys.common.smi.ISdoWriteReply;

import java.io.IOException;

/**
 * Class which implements a EtherCAT module handler.
 * <p>
 * This module handler is used for communication with the <i>EtherCAT</i> server on target.
 * </p>
 *@see         EthercatModule
 *@see         SwModuleHandler
 */
class EthercatHandler extends SwModuleHandler implements EthercatModule {

  /**
   * Constructor for the handler.
   * @param target RPC protocol to target.
   */
  public EthercatHandler(M1Target target) throws IOException {
    // Binds this handler to the target module named "ECAT"; the third argument is handed to the
    // base class the same way other handlers pass their minimum version.
    super(target, "ECAT", 2);
  }

  /**
   * Method implements the procedure getInterfaces() of the Main Service Interface.
   * @see              EthercatModule
   */
  public EcatGetInterfacesReply getInterfaces() throws IOException {
    ClientConnection conn = getClientConnection();
    // Procedure 100 takes no arguments, so nothing is written to the call body before sending.
    conn.newCall(100);
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatGetInterfacesReply(in_stream);
  }

  /**
   * Method implements the procedure scanBus(int p_NetworkNumberIn) of the Main Service Interface.
   * @see              EthercatModule
   */
  public EcatScanBusReply scanBus(int p_NetworkNumberIn) throws IOException {
    ClientConnection conn = getClientConnection();
    LeOutputStream stream = conn.newCall(102);
    stream.writeLeInt(p_NetworkNumberIn);
    // Three zero ints follow the network number; the request layout expects them, so dropping them
    // would shift what the server reads.
    for (int i = 0; i < 3; i++) {
      stream.writeLeInt(0);
    }
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatScanBusReply(in_stream);
  }

  /**
   * Method implements the procedure getSlaveInfo(int p_NetworkNumberIn,int p_SlaveAdrIn) of the Main Service Interface.
   * @see              EthercatModule
   */
  public EcatGetSlaveInfoReply getSlaveInfo(int p_NetworkNumberIn, int p_SlaveAdrIn) throws IOException {
    ClientConnection conn = getClientConnection();
    LeOutputStream stream = conn.newCall(104);
    stream.writeLeInt(p_NetworkNumberIn);
    stream.writeLeInt(p_SlaveAdrIn);
    // The same three zero ints follow the two address fields, as in scanBus.
    for (int i = 0; i < 3; i++) {
      stream.writeLeInt(0);
    }
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatGetSlaveInfoReply(in_stream);
  }

  /**
   * Method implements the procedure sdoRead(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_Index,int p_SubIndex,int p_MaxLenOut) of the Main Service Interface.
   * @see              EthercatModule
   */
  public ISdoReadReply sdoRead(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_Index, int p_SubIndex, int p_MaxLenOut) throws IOException {
    // Note that p_MaxLenOut is never written; the request carries only the four addressing fields
    // plus four zero ints.
    ClientConnection conn = getClientConnection();
    LeOutputStream stream = conn.newCall(110);
    stream.writeLeInt(p_NetworkNumberIn);
    stream.writeLeInt(p_SlaveAdrIn);
    stream.writeLeInt(p_Index);
    stream.writeLeInt(p_SubIndex);
    // Four zero ints pad the request after the index fields; they must stay in place and in this
    // order.
    for (int i = 0; i < 4; i++) {
      stream.writeLeInt(0);
    }
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatSdoReadReply(in_stream);
  }

  /**
   * Method implements the procedure sdoWrite(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_Index,int p_SubIndex,int p_LenOut,byte[] p_Data) of the Main Service Interface.
   * @see              EthercatModule
   */
  public ISdoWriteReply sdoWrite(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_Index, int p_SubIndex, int p_LenOut, byte[] p_Data) throws IOException {
    ClientConnection conn = getClientConnection();
    LeOutputStream stream = conn.newCall(112);
    stream.writeLeInt(p_NetworkNumberIn);
    stream.writeLeInt(p_SlaveAdrIn);
    stream.writeLeInt(p_Index);
    stream.writeLeInt(p_SubIndex);
    // The zero padding sits between the addressing fields and the length, so p_LenOut and the data
    // start at the same position as the server expects.
    for (int i = 0; i < 4; i++) {
      stream.writeLeInt(0);
    }
    stream.writeLeInt(p_LenOut);
    // The whole array is written whatever p_LenOut says; the caller must keep the two consistent,
    // and a null array fails here before anything is sent.
    stream.write(p_Data);
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatSdoWriteReply(in_stream);
  }

  /**
   * Method implements the procedure getObjectDictionary(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_ListTypeIn,int p_IndexIn) of the Main Service Interface.
   * @see              EthercatModule
   */
  public EcatGetObjectDictionaryReply getObjectDictionary(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_ListTypeIn, int p_IndexIn) throws IOException {
    ClientConnection conn = getClientConnection();
    LeOutputStream stream = conn.newCall(114);
    stream.writeLeInt(p_NetworkNumberIn);
    stream.writeLeInt(p_SlaveAdrIn);
    stream.writeLeInt(p_ListTypeIn);
    stream.writeLeInt(p_IndexIn);
    // Four zero ints end the request after the list type and start index.
    for (int i = 0; i < 4; i++) {
      stream.writeLeInt(0);
    }
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatGetObjectDictionaryReply(in_stream);
  }

  /**
   * Method implements the procedure getObjectDescription(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_ObjIndexIn) of the Main Service Interface.
   * @see              EthercatModule
   */
  public EcatGetObjectDescriptionReply getObjectDescription(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_ObjIndexIn) throws IOException {
    ClientConnection conn = getClientConnection();
    LeOutputStream stream = conn.newCall(116);
    stream.writeLeInt(p_NetworkNumberIn);
    stream.writeLeInt(p_SlaveAdrIn);
    stream.writeLeInt(p_ObjIndexIn);
    // Only three fields are written before the four zero ints, so the padding begins one int
    // earlier than in getObjectEntry.
    for (int i = 0; i < 4; i++) {
      stream.writeLeInt(0);
    }
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatGetObjectDescriptionReply(in_stream);
  }

  /**
   * Method implements the procedure getObjectEntry(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_ObjIndexIn,int p_SubIndex) of the Main Service Interface.
   * @see              EthercatModule
   */
  public EcatGetObjectEntryReply getObjectEntry(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_ObjIndexIn, int p_SubIndex) throws IOException {
    ClientConnection conn = getClientConnection();
    LeOutputStream stream = conn.newCall(118);
    stream.writeLeInt(p_NetworkNumberIn);
    stream.writeLeInt(p_SlaveAdrIn);
    stream.writeLeInt(p_ObjIndexIn);
    stream.writeLeInt(p_SubIndex);
    // Four zero ints end the request after object index and subindex.
    for (int i = 0; i < 4; i++) {
      stream.writeLeInt(0);
    }
    LeInputStream in_stream = conn.sendCall(conn.getTimeout());
    return new EcatGetObjectEntryReply(in_stream);
  }

}
