package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.ISdoReadReply;
import at.dravovio.sys.common.smi.ISdoWriteReply;

import java.io.IOException;

/**
 * Interface which specifies a sub module for SDO functionality.
 * @see         EthercatModule
 *
 */
public interface ISdoModule {

  /**
   * Method implements the procedure sdoWrite(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_Index,int p_SubIndex,int p_LenOut,byte[] p_Data) of the Main Service Interface.
   */  
  public ISdoWriteReply sdoWrite(int p_Interface, int p_Slave, int p_Index, int p_SubIndex, int p_Len, byte[] p_Data) throws IOException;

  /**
   * Method implements the procedure sdoRead(int p_NetworkNumberIn,int p_SlaveAdrIn,int p_Index,int p_SubIndex,int p_MaxLenOut) of the Main Service Interface.
   */
  public ISdoReadReply sdoRead(int p_Interface, int p_Slave, int p_Index, int p_SubIndex, int p_MaxLen) throws IOException;
  
}
