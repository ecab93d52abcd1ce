package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Ausgang von KommandoRequest RECV_CONSOLE_MESSAGE.
 *  
 */
public class SlcRecvConsoleMessageReply extends AbstractSlcReply
{
  private boolean stringTerminated;
  private String message;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcRecvConsoleMessageReply( LeInputStream in) throws IOException
  {
    super( in);
  }
  
  /**
   * Liefert true, wenn die Nachricht mit einem STR_TERMINATOR abgeschlossen wurde.
   * 
   * @return
   */
  public boolean isStringTerminated()
  {
    return stringTerminated;
  }
  
  /**
   * Liefert die Nachricht.
   * 
   * @return
   */
  public String getMessage()
  {
    return message;
  }

  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The attribute short is reused as a flag: any positive value means the message ended with a
    // terminator.
    stringTerminated = (int)in.readLeShort() > 0; // uiProvidedAttribute
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    // The message occupies a fixed 54-byte field after the three ignored ints.
    message = in.readString( 54);
  }

}
