package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * Reply holding a count followed by that many system object records.
 */
public class InfoSysObjInfoListReply extends RpcReply {

  /**
   * list of {@link InfoSysObjInfo InfoSysObjInfo}
   */
  private Vector entries;

  private int listLength;

  /**
   * @param is
   *          message input stream
   * @throws IOException
   *           error reading message
   */
  public InfoSysObjInfoListReply(LeInputStream is) throws IOException {
    super(is);
  }

  /**
   * @return the list of {@link InfoSysObjInfo InfoSysObjInfo} entries
   */
  public Vector getEntries() {
    return entries;
  }

  /**
   * @return the length of the list
   */
  public int getListLength() {
    return listLength;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply(LeInputStream is) throws IOException {
    // A zero or negative count leaves an empty list, though listLength keeps the raw value.
    listLength = is.readLeInt();

    this.entries = new Vector();
    if (listLength > 0) {
      for (int n = 0; n < listLength; n++) {
        InfoSysObjInfo infSysObjInfo = new InfoSysObjInfo();
        // Each record is read in sequence, so a short record shifts every entry after it.
        infSysObjInfo.readFrom(is);
        this.entries.addElement(infSysObjInfo);
      }
    }
  }
}
