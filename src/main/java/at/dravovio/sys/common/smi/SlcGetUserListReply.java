package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * Antwort eines SlcGetUserListRequest.
 * 
 *
 */
public class SlcGetUserListReply extends AbstractSlcReply
{
  private int numberOfUsers;
  private ArrayList userList;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetUserListReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert die Anzahl der Benutzer in der Liste.
   * 
   * @return  Die Anzahl.
   */
  public int getNumberOfUsers()
  {
    return numberOfUsers;
  }
  
  /**
   * Liefert die Benutzerliste.
   * 
   * @return Die Liste.
   */
  public ArrayList getUserList()
  {
    return userList;
  }
  
  /**
   * Liest die Antwort Paramater aus dem InputStream.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The count from the leading short decides how many 36-byte user entries, 32-byte name then
    // 4-byte rights, are read.
    numberOfUsers = in.readLeShort();
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    // A new list is built for each read, so zero users give an empty list.
    userList = new ArrayList();

    for( int i = 0; i < numberOfUsers; i++)
    {
      String userName = in.readString( 32);
      int userRights = in.readLeInt();
      userList.add( new SlcUser( userName, userRights));
    }

  }

}
