package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen SlcGetErrorCodeRequest.
 * 
 */
public class SlcGetErrorCodeReply extends AbstractSlcReply
{
  private int errorCodeA;
  private int errorCodeB;

  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetErrorCodeReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert ErrorCode A.
   * 
   * @return
   */
  public int getErrorCodeA()
  {
    return errorCodeA;
  }
  
  /**
   * Liefert ErrorCode B.
   * 
   * @return
   */
  public int getErrorCodeB()
  {
    return errorCodeB;
  }
  
  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // This reply has no leading short; it starts directly with two error code ints followed by
    // three ignored ints.
    errorCodeA = in.readLeInt();
    errorCodeB = in.readLeInt();
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    in.readLeInt(); // ulcParam4 ignorieren
  } 

}
