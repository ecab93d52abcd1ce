package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen SlcResetLogbookRequest.
 * 
 */
public class SlcResetLogbookReply extends AbstractSlcReply
{

  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcResetLogbookReply( LeInputStream in) throws IOException
  {
    super( in);
  }
  
  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The fixed parameter block is read and discarded so the stream ends exactly after this reply.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  } 

}
