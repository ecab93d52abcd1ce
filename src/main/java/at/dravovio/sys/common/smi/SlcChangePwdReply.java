package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen SlcChangePwdRequest. 
 *
 */
public class SlcChangePwdReply extends AbstractSlcReply
{

  /**
   * Konstruktor
   * 
   * @param in
   * @throws java.io.IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcChangePwdReply( LeInputStream in) throws IOException
  {
    super( in);
  }
  
  /**
   * Liest die Antwort Paramater aus der NettoAntwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // These four fields must still be consumed even though none is used; skipping them would leave
    // ten bytes unread for the next reader.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  } 

}
