package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen SlcGetLogbookSizeRequest.
 * 
 */
public class SlcGetLogbookSizeReply extends AbstractSlcReply
{
  private int countEntries;
  private int maxCountEntries;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetLogbookSizeReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert die Anzahl der Logbuch-Einträge.
   * 
   * @return  Die Anzahl.
   */
  public int getSize()
  {
    return countEntries;
  }

  /**
   * Liefert die maximale Anzahl an Logbuch-Einträgen,
   * die gespeichert werden können.
   * 
   * @return  Die maximale Anzahl.
   */
  public int getMaxSize()
  {
    return maxCountEntries;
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
    // Current entry count and capacity are the first two ints after the ignored short.
    countEntries = in.readLeInt();
    maxCountEntries = in.readLeInt();
    in.readLeInt(); // ulcParam3 ignorieren
    in.readLeInt(); // ulcParam4 ignorieren
  } 
}
