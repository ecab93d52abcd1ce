package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen SlcAssignModulesRequest.
 * 
 */
public class SlcAssignModulesReply extends AbstractSlcReply
{

  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcAssignModulesReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.AbstractSlcReply#readSlcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // The reply layout is a short followed by three ints; all are read and discarded so the stream
    // stays aligned at the end of this reply.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  } 
}
