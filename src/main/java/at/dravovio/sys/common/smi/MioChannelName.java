/*
 * Reads one channel number paired with its name, a little-endian int then a string of field width
 * 64.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class MioChannelName {

  private int channelNumber;

  private String name;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public void readFrom(LeInputStream is) throws IOException {
    this.channelNumber = is.readLeInt();
    this.name = is.readString(64);
  }

  public int getChannelNumber() {
    return channelNumber;
  }

  /**
   * Returns null until readFrom has run.
   */
  public String getSymbolicName() {
    return name;
  }
}
