package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;
import org.apache.log4j.Category;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extended channel record whose value is decoded from eight raw bytes according to the format that
 * follows them.
 */
public class MioChannelInfo2 extends MioChannelInfo {

  private int length;

  private int sviFormat;

  private float scale;

  private float offset;

  private float min;

  private float max;

  private int spare;

  private int dispMode;

  private int siUnit;

  private String unitStr;

  private static final Category logger = Category.getInstance(class$("at.dravovio.sys.common.smi.MioChannelInfo2"));

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public void readFrom(LeInputStream is) throws IOException {
    // The eight value bytes are buffered first because the format word that says how to decode
    // them comes after them on the wire.
    int[] valueByte = new int[8];

    channelNumber = is.readLeInt();
    maxUsers = is.readLeInt();
    actUsers = is.readLeInt();
    state = is.readLeInt();
    category = is.readLeInt();
    flags = is.readLeInt();
    range = is.readLeInt();

    for (int n = 0; n < valueByte.length; n++) {
      // read() returns -1 at end of stream, and that value is stored as is.
      valueByte[n] = is.read();
    }

    length = is.readLeUnsignedShort();
    sviFormat = is.readLeUnsignedShort();

    // The length argument is passed in but is not used by the decoding.
    value = readValue(valueByte, sviFormat, length);

    scale = (float) is.readLeFloat();
    offset = (float) is.readLeFloat();
    min = (float) is.readLeFloat();
    max = (float) is.readLeFloat();
    // Ten bytes are skipped after the float fields, so spare is never filled and stays 0.
    is.skipBytes(10);

    dispMode = is.readUnsignedByte();
    siUnit = is.readUnsignedByte();
    unitStr = is.readString(12);
  }

  /**
   * Decodes the raw value bytes according to the lower five bits of the format.
   */
  private long readValue(int[] values, int format, int length)
      throws IOException {
    LeInputStream value = new LeInputStream(new IntegerArrayInputStream(this, values));

    // Only the low five bits pick the decoding; for example format 0x26 decodes as 6, an unsigned
    // 32-bit int.
    switch (format & 0x1f) {
      case 1:
        return (long) value.readByte();
      case 2:
        return (long) value.readUnsignedByte();

      case 3:
        return (long) value.readByte();

      case 4:
        return (long) value.readLeUnsignedShort();

      case 5:
        return (long) value.readLeShort();

      case 6:
        return value.readLeUnsignedInt();

      case 7:
      case 8:
        return (long) value.readLeInt();

      case 13:
        return value.readLeLong();

      case 14:
        return value.readLeLong();

      // An unsupported format is logged and decoded as 0.
      default:
        logger.debug("MioChannelInfo2.readValue: unsupported format " + format);
        return 0L;
    }
  }

  /**
   * @return the disp mode
   */
  public int getDispMode() {
    return dispMode;
  }

  /**
   * @return the format
   */
  public int getFormat() {
    return sviFormat;
  }

  /**
   * @return the length
   */
  public int getLength() {
    return length;
  }

  /**
   * @return the max value
   */
  public double getMax() {
    return (double) max;
  }

  /**
   * @return the min value
   */
  public double getMin() {
    return (double) min;
  }

  /**
   * @return the offset
   */
  public double getOffset() {
    return (double) offset;
  }

  /**
   * @return the scale
   */
  public double getScale() {
    return (double) scale;
  }

  /**
   * @return the si unit
   */
  public int getSiUnit() {
    return siUnit;
  }

  /**
   * @return the spare value
   */
  public int getSpare() {
    return spare;
  }

  /**
   * @return the unit string
   */
  public String getUnitStr() {
    return unitStr;
  }

  /**
   * Input stream returning the elements of an int array one by one.
   */
  private static class IntegerArrayInputStream extends InputStream {

    /**
     * Inner stream that feeds each buffered int back as one byte to the decoder.
     */
    private final MioChannelInfo2 owner;

    int index;

    private int[] values;

    /**
     * @param owner
     *          owning channel info
     * @param values
     *          values returned by {@link #read()}
     */
    IntegerArrayInputStream(MioChannelInfo2 owner, int[] values) {
      this.owner = owner;
      this.index = 0;
      this.values = values;
    }

    /* (non-Javadoc)
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
      // Returns -1 once the array is exhausted, the same as a normal end of stream.
      if (values != null && index < values.length) {
        return values[index++];
      }
      return -1;
    }
  }

  /**
   * @param className
   *          fully qualified class name
   * @return the loaded class
   */
  static Class class$(String className) {
    // Loads a class by name and turns a missing class into a NoClassDefFoundError.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
