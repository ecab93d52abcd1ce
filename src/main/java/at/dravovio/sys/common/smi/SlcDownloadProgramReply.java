package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 *
 *  Antwort auf einen SlcDownloadProgramRequest.
 *  
 */
public class SlcDownloadProgramReply extends AbstractSlcReply
{
  /**
   * Only set by readErrorCodes, so it stays 0 when the reply carries no error.
   */
  private int errorLineNumber;
  private int modVariant;
  private int modVersion;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcDownloadProgramReply( LeInputStream in) throws IOException
  {
    super( in);
  }
  
  /**
   * Liefert die Zeilennummer des Programmfehlers.
   * 
   * @return  Die Zeilennummer im Programm.
   */
  public int getErrorLineNumber()
  {
    return errorLineNumber;
  }

  /**
   * Liefert die Variante des geladenen Moduls.
   * 
   * @return  Die Variantennummer des Programms.
   */
  public int getModVariant()
  {
    return modVariant;
  }

  /**
   * Liefert die Version des geladenen Moduls.
   * 
   * @return  Die Versionsnummer des Moduls.
   */
  public int getModVersion()
  {
    return modVersion;
  }

  /**
   * Liest die Antwortwert aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // Variant and version are single unsigned bytes, read before the ignored short and two ints;
    // this layout differs from the other replies.
    modVariant = in.read();
    modVersion = in.read();
    in.readLeShort(); // uiProvidedAttribute ignorieren
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
  } 

  /**
   * Liest die Fehlercodes aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readErrorCodes( LeInputStream in) throws IOException
  {
    super.readErrorCodes( in);
    // A 16-bit word sits between the base error codes and the line number and must be skipped to
    // reach it.
    in.readLeShort(); // Word ignorieren
    errorLineNumber = in.readLeInt();
  }

}
