package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen SlcGetUniqueIdRequest.
 * 
 */
public class SlcGetUniqueIdReply extends AbstractSlcReply
{
  private String uniqueID;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetUniqueIdReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert die UniqueID als String.
   * 
   * @return  Die ID.
   */
  public String getString()
  {
    // Both accessors return the same text; this one returns a new String instance.
    return new String( uniqueID);
  }
  
  /**
   * Liefert die UniqueID.
   * 
   * @return  Die ID.
   */
  public String getBytes()
  {
    return uniqueID;
  }
  
  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The unique id is a fixed 18-byte field read before the three ignored ints, unlike replies
    // that start with a short.
    uniqueID = in.readString( 18);
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  }

}
