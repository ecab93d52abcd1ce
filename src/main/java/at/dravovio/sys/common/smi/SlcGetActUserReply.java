package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * 
 * Antwort auf einen SlcGetActUserRequest
 * 
 * 
 */
public class SlcGetActUserReply extends AbstractSlcReply
{
  private String userName;
  private int userRights;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetActUserReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert den Username der den SLC_request behandelt hat.
   * 
   * @return  Der Username.
   */
  public String getUserName()
  {
    return userName;
  }
  
  /**
   * Liefert die Rechte des Benutzers, der  den SLC_request behandelt hat.
   * 
   * @return  Die Rechte.
   */
  public int getUserRights()
  {
    return userRights;
  }

  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    in.readLeShort(); // uiProvidedAttribute ignorieren
    // Unlike most replies, an int of user rights follows the short, so three more ints are ignored
    // before the name.
    userRights = in.readLeInt();
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    // The user name occupies a fixed 32-byte field and comes after all numeric parameters.
    userName = in.readString( 32);
  }
  
}
