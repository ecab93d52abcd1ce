/*
 * Builds the system object info list request under procedure 104, with no caller arguments.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class InfoSysObjInfoListCall extends RpcCall {

  /**
   * RPC procedure number <code>INF_PROC_SOBJINFOLST</code>
   */
  private static final int INF_PROC_SOBJINFOLST = 104;

  public InfoSysObjInfoListCall() {
    super(INF_PROC_SOBJINFOLST);
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
   */
  public void writeTo(LeOutputStream os) throws IOException {
    // The whole request body is this one little-endian zero int.
    os.writeLeInt(0);
  }
}
