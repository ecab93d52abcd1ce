package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen KommandoRequest zum Herunterladen von Binärdaten.
 * 
 */
public class SlcSendBinaryReply extends AbstractSlcReply
{

  /**
   * Konstruktor
   * 
   * @param in
   * @throws java.io.IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcSendBinaryReply( LeInputStream in) throws IOException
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
    // One short and three ints are consumed without use, keeping the stream aligned for later
    // reads.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
  } 

}
