package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply that carries a single int, where any non-zero value means available.
 */
public class LoggerCanAddListReply extends RpcReply {

  private boolean available;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public LoggerCanAddListReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return <code>true</code> if the reply reported a non-zero value, else <code>false</code>
   */
  public boolean isAvailable() {
    return available;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    available = is.readLeInt() != 0;
  }
}
