/*
 * Describes one channel, filled by readFrom from ten consecutive little-endian ints, the last two
 * discarded; fields are protected because a subclass overrides readFrom and assigns them directly.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class MioChannelInfo {

  protected int channelNumber;

  protected int maxUsers;

  protected int actUsers;

  protected int state;

  protected int category;

  protected int flags;

  protected int range;

  protected long value;

  /**
   * Not read from the stream; stays empty until setSymbolicName is called.
   */
  protected String symbolicName = "";

  public MioChannelInfo() {
  }

  public void readFrom(LeInputStream is) throws IOException {
    this.channelNumber = is.readLeInt();
    this.maxUsers = is.readLeInt();
    this.actUsers = is.readLeInt();
    this.state = is.readLeInt();
    this.category = is.readLeInt();
    this.flags = is.readLeInt();
    this.range = is.readLeInt();
    // The cast sign-extends, so raw bits 0xFFFFFFFF are stored as -1, not 4294967295.
    this.value = (long) is.readLeInt();
    // Both trailing ints are still consumed so a following record starts at the right position.
    is.readLeInt(); // unused
    is.readLeInt(); // unused
  }

  public int getActUsers() {
    return actUsers;
  }

  /**
   * @return the category
   */
  public int getCategory() {
    return category;
  }

  public int getChannelNumber() {
    return channelNumber;
  }

  /**
   * @return the flags
   */
  public int getFlags() {
    return flags;
  }

  public int getMaxUsers() {
    return maxUsers;
  }

  public int getRange() {
    return range;
  }

  public int getState() {
    return state;
  }

  public long getValue() {
    return value;
  }

  public String getSymbolicName() {
    return symbolicName;
  }

  public void setSymbolicName(String symbolicName) {
    this.symbolicName = symbolicName;
  }
}
