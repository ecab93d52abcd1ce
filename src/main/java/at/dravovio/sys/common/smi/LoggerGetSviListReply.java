package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * Reply holding a count followed by that many 64-byte SVI names.
 */
public class LoggerGetSviListReply extends RpcReply {

  private int nbrOfElements;

  private String[] sviList;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public LoggerGetSviListReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return the number of SVI elements
   */
  public int getNumberOfElements() {
    return nbrOfElements;
  }

  /**
   * @return SVI element list
   */
  public String[] getSviList() {
    return sviList;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    nbrOfElements = is.readLeInt();

    // A negative count is rejected; zero produces an empty array.
    if (nbrOfElements < 0) {
      throw new IOException("Invalid number of SVI elements " + nbrOfElements);
    }

    Vector received = new Vector();
    for (int i = 0; i < nbrOfElements; i++) {
      received.addElement(is.readString(64));
    }
    // The array is sized after all names have been read, so a failed read leaves sviList unset.
    sviList = new String[nbrOfElements];
    received.copyInto(sviList);
  }
}
