package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * Antwort auf einen SlcGetLinkedModulesRequest.
 * 
 */
public class SlcGetLinkedModulesReply extends AbstractSlcReply
{
  private int numberOfLinkedModules;
  private ArrayList linkedModules;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetLinkedModulesReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert die Anzahl der verlinkten Module.
   * 
   * @return  Die Anzahl der Module.
   */
  public int getSize()
  {
    return numberOfLinkedModules;
  }
  
  /**
   * Liefert die Liste der verlinkten Module.
   * 
   * @return  Die Modulliste.
   */
  public ArrayList getList()
  {
    return linkedModules;
  }
  
  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The leading short gives how many 24-byte module entries follow the three ignored ints.
    numberOfLinkedModules = in.readLeShort();
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    linkedModules = new ArrayList();

    for( int i = 0; i < numberOfLinkedModules; i++)
    {
      // Each entry is an 18-byte unique id, a 2-byte module number and a 4-byte sequence number,
      // 24 bytes in total.
      byte[] uniqueIdBytes = new byte[18];
      in.read( uniqueIdBytes);
      short moduleNb = in.readLeShort();
      int sequenceNb = in.readLeInt();
      // The id bytes are turned into a String with the platform default charset.
      linkedModules.add( new SlcLinkedModule( new String( uniqueIdBytes), moduleNb, sequenceNb));
    }
  }  

}
