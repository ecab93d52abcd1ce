package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Call for procedure 130 whose body is a single little-endian int holding the mode.
 */
public class InfoSetCpuUsageOnOffCall extends RpcCall {

  /**
   * RPC procedure number <code>INF_PROC_CPUUSAGEONOFF</code>
   */
  private static final int INF_PROC_CPUUSAGEONOFF = 130;

  private int mode;

  /**
   * @param mode
   *          mode value to send
   */
  public InfoSetCpuUsageOnOffCall(int mode) {
    super(INF_PROC_CPUUSAGEONOFF);

    this.mode = mode;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
   */
  public void writeTo(LeOutputStream os) throws IOException {
    // The body is exactly one 4-byte little-endian int.
    os.writeLeInt(mode);
  }
}
