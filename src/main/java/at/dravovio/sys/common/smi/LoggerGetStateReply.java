package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply to a state query; its body is one little-endian int state.
 */
public class LoggerGetStateReply extends RpcReply {

  private int state;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public LoggerGetStateReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return the state
   */
  public int getState() {
    return state;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    // The state is the only field in the reply body.
    state = is.readLeInt();
  }
}
