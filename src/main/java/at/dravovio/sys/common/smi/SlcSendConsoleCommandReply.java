package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf den KommandoRequest SEND_CONSOLE_COMMAND.
 *  
 */
public class SlcSendConsoleCommandReply extends AbstractSlcReply
{

  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcSendConsoleCommandReply( LeInputStream in) throws IOException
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
    // The reply only confirms the command; its short and three ints are read purely to advance the
    // stream.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  } 

}
