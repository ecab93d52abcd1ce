package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 * Antwort auf einen KommandoRequest zum Hochladen von Binärdaten.
 *  
 */
public class SlcRecvBinaryReply extends AbstractSlcReply
{
  /**
   * The payload length is not in the reply itself and must be supplied by the caller.
   */
  private byte[] data;
  private int dataSize;

  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @param dataSize The size of the binary data in the reply
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcRecvBinaryReply( LeInputStream in, int dataSize) throws IOException
  {
    super( in);
    this.dataSize = dataSize;
    // The data follows the parameters; it is read here, as dataSize is not yet set during super(in).
    // A single read into the array may return fewer bytes than dataSize.
    if( getRetCode() >= 0)
      in.read( data = new byte[dataSize]);
  }

  /**
   * Liefert die empfangenen Daten als Byte-Array zurück.
   * 
   * @return
   */
  public byte[] getData()
  {
    return data;
  }

  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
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
