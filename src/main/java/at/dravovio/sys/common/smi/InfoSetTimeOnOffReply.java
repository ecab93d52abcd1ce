package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply to the time on/off call; its body is one little-endian int status.
 */
public class InfoSetTimeOnOffReply extends RpcReply {

  private int status;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public InfoSetTimeOnOffReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return status
   */
  public int getStatus() {
    return status;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    // The status is the only field in the reply body.
    status = is.readLeInt();
  }
}
