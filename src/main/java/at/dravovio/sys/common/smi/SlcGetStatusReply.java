package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * 
 * Antwort eines SlcGetStatusRequest.
 * 
 *
 */
public class SlcGetStatusReply extends RpcReply
{
  /**
   * Extends RpcReply directly, not AbstractSlcReply, so its body has no leading short attribute.
   */
  private int status;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetStatusReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert den CPU-Status.
   * 
   * @return  Der CPU-Status.
   */
  public int getCpuStatus()
  {
    return status;
  }
  
  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcReply#readReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readReply( LeInputStream in) throws IOException
  {
    // The status is the first of four ints; the remaining three are read only to keep the stream
    // aligned.
    status = in.readLeInt();
    in.readLeInt(); // param2 ignorieren
    in.readLeInt(); // param3 ignorieren
    in.readLeInt(); // param4 ignorieren
  }
}
