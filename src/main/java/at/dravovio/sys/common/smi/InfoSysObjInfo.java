package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * One system object entry; readFrom consumes a fixed-size record whose field order must match the
 * wire layout.
 */
public class InfoSysObjInfo {

  private InfoVersion version = new InfoVersion();

  private String name;

  private int size;

  private int start;

  private int state;

  private int type;

  public InfoSysObjInfo() {
  }

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public void readFrom(LeInputStream is) throws IOException {
    // Layout: a 16-byte name, a 16-byte version, then type, start, size and state as little-endian
    // ints, 64 bytes in all.
    this.name = is.readString(16);
    version.readFrom(is);
    type = is.readLeInt();
    start = is.readLeInt();
    size = is.readLeInt();
    state = is.readLeInt();
  }

  /**
   * @return the system object's version
   */
  public InfoVersion getVersion() {
    return version;
  }

  /**
   * @return the name of this system object
   */
  public String getName() {
    return name;
  }

  /**
   * @return the size of this system object
   */
  public int getSize() {
    return size;
  }

  /**
   * @return start address
   */
  public int getStart() {
    return start;
  }

  /**
   * @return state
   */
  public int getState() {
    return state;
  }

  /**
   * @return type of the system object
   */
  public int getType() {
    return type;
  }
}
