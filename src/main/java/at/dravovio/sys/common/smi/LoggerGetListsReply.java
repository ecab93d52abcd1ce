package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * Reply holding a count followed by that many logger list records.
 */
public class LoggerGetListsReply extends RpcReply {

  private int nbrOfElements;

  private LoggerList[] lists;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public LoggerGetListsReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return the number of logger lists
   */
  public int getNumberOfElements() {
    return nbrOfElements;
  }

  /**
   * @return the logger lists
   */
  public LoggerList[] getLists() {
    return lists;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    nbrOfElements = is.readLeInt();

    // A negative count is rejected; zero produces an empty array.
    if (nbrOfElements < 0) {
      throw new IOException("Invalid number of logger lists " + nbrOfElements);
    }

    Vector received = new Vector();
    for (int i = 0; i < nbrOfElements; i++) {
      received.addElement(new LoggerList(is));
    }
    // The array is sized after all records have been read, so a failed read leaves lists unset.
    lists = new LoggerList[nbrOfElements];
    received.copyInto(lists);
  }
}
