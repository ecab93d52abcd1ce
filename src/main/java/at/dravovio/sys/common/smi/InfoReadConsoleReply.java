package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reply carrying console text; the body is read by readReply during the superclass constructor.
 */
public class InfoReadConsoleReply extends RpcReply {

  private long textSize;

  private byte[] text;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public InfoReadConsoleReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return text of console
   */
  public byte[] getText() {
    return text;
  }

  /**
   * @return number of bytes received
   */
  public long getTextSize() {
    return textSize;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    // The first word is the byte count read into the text; the word after it is read and dropped.
    textSize = is.readLeUnsignedInt();

    // Totale Länge
    is.readLeUnsignedInt();

    // Sizes above Integer.MAX_VALUE are rejected because the count is narrowed to an int for the
    // read loop.
    if (textSize > Integer.MAX_VALUE) {
      throw new IOException("Invalid console text size " + textSize);
    }
    text = readText(is, (int) textSize);
  }

  /**
   * Reads up to <code>size</code> bytes, growing the buffer as data arrives.
   */
  private static byte[] readText(LeInputStream is, int size) throws IOException {
    // The buffer is capped at 8192 bytes so a large announced size does not allocate its full
    // length before any data arrives.
    byte[] buf = new byte[Math.min(size, 8192)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
    int remaining = size;
    while (remaining > 0) {
      int n = is.read(buf, 0, Math.min(buf.length, remaining));
      // At end of stream the loop stops early, so the returned array may be shorter than textSize.
      if (n < 0) {
        break;
      }
      out.write(buf, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }
}
