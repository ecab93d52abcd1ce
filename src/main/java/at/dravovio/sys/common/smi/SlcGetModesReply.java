package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * Antwort auf einen SlcGetModesRequest.
 * 
 */
public class SlcGetModesReply extends AbstractSlcReply
{
  private int numberOfModes;
  private int activeMode;
  private ArrayList modes;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetModesReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert die Anzahl der Modi.
   * 
   * @return   Die Anzahl.
   */
  public int getSize()
  {
    return numberOfModes;
  }
    
  /**
   * Liefert den aktuellen Modus.
   * 
   * @return  Die Maske des aktuellen Modus.
   */
  public int getActiveMode()
  {
    return activeMode;
  }

  /**
   * Liefert die Liste der Modi.
   * 
   * @return  Die Liste.
   */
  public ArrayList getList()
  {
    return modes;
  }
  
  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The count from the leading short sets how many mask/name pairs are read after the four ints.
    numberOfModes = in.readLeShort();
    activeMode = in.readLeInt();
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    in.readLeInt(); // ulcParam4 ignorieren
    modes = new ArrayList();
    for( int i = 0; i < numberOfModes; i++)
    {
      int mask = in.readLeInt();
      String name = in.readString( 32);
      // A mode is active exactly when its mask equals the active mask read above, so at most
      // matching masks are flagged.
      modes.add( new SlcMode( mask, name, mask == activeMode));
    }
  } 

}
