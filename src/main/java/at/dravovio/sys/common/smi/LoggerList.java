/*
 * Reads one logger list entry in its constructor: a full logger configuration, then a status int,
 * in that stream order.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class LoggerList {

  private LoggerConfiguration conf;

  private long status;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public LoggerList(LeInputStream is) throws IOException {
    conf = new LoggerConfiguration(is);
    // Sign-extended, so a raw int of -1 becomes -1L.
    status = (long) is.readLeInt();
  }

  public LoggerConfiguration getConfiguration() {
    return conf;
  }

  public long getStatus() {
    return status;
  }
}
