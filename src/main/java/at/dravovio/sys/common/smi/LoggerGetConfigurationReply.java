package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply whose body is one complete logger configuration record.
 */
public class LoggerGetConfigurationReply extends RpcReply {

  private LoggerConfiguration conf;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public LoggerGetConfigurationReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return the logger configuration
   */
  public LoggerConfiguration getConfiguration() {
    return conf;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    // The whole body is parsed by the configuration's stream constructor.
    conf = new LoggerConfiguration(is);
  }
}
