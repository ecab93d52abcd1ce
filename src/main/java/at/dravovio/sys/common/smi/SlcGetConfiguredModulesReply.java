package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * Antwort auf einen SlcGetConfiguredModulesRequest.
 * 
 */
public class SlcGetConfiguredModulesReply extends AbstractSlcReply
{
  private int numberOfconfiguredModules;
  private ArrayList configuredModules;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetConfiguredModulesReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert die Anzahl der konfigurierten Module.
   * 
   * @return
   */
  public int getSize()
  {
    return numberOfconfiguredModules;
  }

  /**
   * Liefert die Liste der konfigurierten Module.
   * 
   * @return
   */
  public ArrayList getList()
  {
    return configuredModules;
  }
    
  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The leading short here is the module count rather than an ignored attribute; it drives the
    // loop below.
    numberOfconfiguredModules = in.readLeShort();
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    
    // A fresh list is built on every read, so a count of zero yields an empty list, not null.
    configuredModules = new ArrayList();

    for( int i = 0; i < numberOfconfiguredModules; i++)
    {
      // Each module entry is two ints, number then type, 8 bytes per entry; for 3 modules 24 bytes
      // follow the header.
      int moduleNb = in.readLeInt();
      int moduleType = in.readLeInt();
      configuredModules.add( new SlcConfiguredModule( moduleNb, moduleType));
    }

  } 


}
