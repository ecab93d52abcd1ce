package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen KommandoRequest zum Löschen eines Benutzers.
 * 
 */
public class SlcRemoveUserReply extends AbstractSlcReply
{

  /**
   * Konstruktor
   * 
   * @param in
   * @throws java.io.IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcRemoveUserReply( LeInputStream in) throws IOException
  {
    super( in);
  }
  
  /**
   * Liest die Antwort Paramater aus dem NetAntwortPaket.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // Consumes one short and three ignored ints so this reply is fully read off the stream.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  } 

}
