package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen SlcStartRequest.
 * 
 */
public class SlcStartReply extends AbstractSlcReply
{

  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcStartReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liest die Antwortwert aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // Reads and discards the short and three ints that make up this reply's parameters.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  } 

}
