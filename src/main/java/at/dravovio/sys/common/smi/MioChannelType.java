/*
 * Reads one channel type record of four little-endian ints: number, data type, length, and a
 * fourth that is discarded.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class MioChannelType {

  private int channelNumber;

  private int dataType;

  private int length;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public void readFrom(LeInputStream is) throws IOException {
    this.channelNumber = is.readLeInt();
    this.dataType = is.readLeInt();
    this.length = is.readLeInt();

    // Read only to advance the stream past this record before the next one.
    is.readLeInt(); // unused
  }

  public int getChannelNumber() {
    return channelNumber;
  }

  public int getDataType() {
    return dataType;
  }

  public int getLength() {
    return length;
  }
}
