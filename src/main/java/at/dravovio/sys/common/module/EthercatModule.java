package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.EcatGetInterfacesReply;
import at.dravovio.sys.common.smi.EcatGetObjectDescriptionReply;
import at.dravovio.sys.common.smi.EcatGetObjectDictionaryReply;
import at.dravovio.sys.common.smi.EcatGetObjectEntryReply;
import at.dravovio.sys.common.smi.EcatGetSlaveInfoReply;
import at.dravovio.sys.common.smi.EcatScanBusReply;

import java.io.IOException;

/**
 * Interface which specifies a module for <i>EtherCAT</i> services of the target.
 * <p>
 * This module is used for system services for <i>EtherCAT</i> of the target.
 * </p>
 *@see         ISdoModule
 */
public interface EthercatModule extends SwModule, ISdoModule {

  /**
   * Method implements the procedure getInterfaces() of the Main Service Interface.
   */
  public EcatGetInterfacesReply getInterfaces() throws IOException;

  /**
   * Method implements the procedure scanBus(int p_NetworkNumberIn) of the Main Service Interface.
   */
  public EcatScanBusReply scanBus(int p_NetworkNumberIn) throws IOException;

  /**
   * Method implements the procedure getSlaveInfo(int p_NetworkNumberIn,int p_SlaveAdrIn) of the Main Service Interface.
   */
  public EcatGetSlaveInfoReply getSlaveInfo(int p_NetworkNumberIn, int p_SlaveAdrIn) throws IOException;

  /**
   * Method implements the procedure getObjectDictionary(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_ListTypeIn,int p_IndexIn) of the Main Service Interface.
   */
  public EcatGetObjectDictionaryReply getObjectDictionary(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_ListTypeIn, int p_IndexIn) throws IOException;

  /**
   * Method implements the procedure getObjectDescription(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_ObjIndexIn) of the Main Service Interface.
   */
  public EcatGetObjectDescriptionReply getObjectDescription(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_ObjIndexIn) throws IOException;

  /**
   * Method implements the procedure getObjectEntry(int p_NetworkNumberIn,int p_SlaveAdrIn, int p_ObjIndexIn, int p_SubIndex) of the Main Service Interface.
   */
  public EcatGetObjectEntryReply getObjectEntry(int p_NetworkNumberIn, int p_SlaveAdrIn, int p_ObjIndexIn, int p_SubIndex) throws IOException;

}
