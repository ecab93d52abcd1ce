package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen KommandoRequst zum Löschen eines Programms
 * im CPU Speicher.
 * 
 */
public class SlcEraseProgramReply extends AbstractSlcReply
{

  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcEraseProgramReply( LeInputStream in) throws IOException
  {
    // Reads and discards one short and three ints so nothing of this reply remains in the stream.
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
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  }

}
