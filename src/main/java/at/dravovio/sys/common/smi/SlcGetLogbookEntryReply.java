package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Date;

/**
 *
 * Antwort auf einen SlcGetLogbookEntryRequest.
 * 
 */
public class SlcGetLogbookEntryReply extends AbstractSlcReply
{
  private SlcLogbookEntry entry;
    
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetLogbookEntryReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert einen Logbucheintrag.
   * 
   * @return  Der Eintrag.
   */
  public SlcLogbookEntry getEntry()
  {
    return entry;
  }

  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // Timestamp fields are read in wire order: 2-byte year, then single bytes for month, day,
    // weekday, hour, minute and second.
    in.readLeShort(); // uiProvidedAttribute ignorieren
    int messageIndex = in.readLeInt();
    short year = in.readLeShort();
    int month = in.read();
    int day = in.read();
    in.read(); // Wochentag ignorieren
    int hour = in.read();
    int minute = in.read();
    int second = in.read();
    // The wire month is 1-based while the Date constructor expects 0-based months and years offset
    // from 1900; e.g. 2010/3 becomes Date(110, 2, ...).
    month--;
    Date date = new Date( year -1900, month, day, hour, minute, second);
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    in.readLeInt(); // ulcParam4 ignorieren
    int messageId = in.readLeInt();
    short messageType = in.readLeShort();
    // A nonzero flag means the payload is a 20-byte text; otherwise five ints follow, 20 bytes
    // either way.
    boolean isString = (in.readLeShort() != 0) ;
    if( isString)
    {
      String text = in.readString(20);
      entry = new SlcLogbookEntry( date, messageIndex, messageId, messageType, text);
    }
    else
    {
      int[] values = new int[5];
      for( int i = 0; i < values.length; i++)
        values[i] = in.readLeInt();
      entry = new SlcLogbookEntry( date, messageIndex, messageId, messageType, values);
    }
  } 

}
