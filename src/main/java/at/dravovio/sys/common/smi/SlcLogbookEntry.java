package at.dravovio.sys.common.smi;

import java.util.Date;

/**
 * 
 * Ein Eintrag in der Logbuchliste.
 *
 */
public class SlcLogbookEntry
{
  /**
   * Constants for the message type values an entry may carry.
   */
  public static final int TYPE_INFO = 0x01;
  public static final int TYPE_ERROR = 0x02;
  public static final int TYPE_WARN = 0x03;
  
  private int messageIndex;
  private int messageType;
  private int messageId;
  private String text;
  private boolean isString;
  private int[] values;
  private Date date;

  /**
   * Shared by both public constructors so common fields are set in one place; each public one then
   * fixes whether text or values are valid.
   */
  private SlcLogbookEntry( Date date, int messageIndex, int messageId, int messageType)
  {
    this.date = date;
    this.messageIndex = messageIndex;
    this.messageId = messageId;
    this.messageType = messageType;
  }
  
  public SlcLogbookEntry( Date date, int messageIndex, int messageId, int messageType, int[] values)
  {
    this( date, messageIndex, messageId, messageType);
    // Exactly one of text or values is set per entry; isString tells which, and the other stays
    // null.
    isString = false;
    this.values = values;
  }

  public SlcLogbookEntry( Date date, int messageIndex, int messageId, int messageType, String text)
  {
    this( date, messageIndex, messageId, messageType);
    isString = true;
    this.text = text;
  }
  
  /**
   * Liefert  Datum/Uhrzeit des Eintrags.
   *  
   * @return
   */
  public Date getMessageDate()
  {
    return date;
  }
  
  /**
   * Liefert den Index des Eintrags.
   *  
   * @return
   */
  public int getMessageIndex()
  {
    return messageIndex;
  }
  
  /**
   * Liefert den Typ des Eintrags.
   *  
   * @return
   */
  public int getMessageType()
  {
    return messageType;
  }
  
  /**
   * Liefert den Identifizier des Eintrags (Fehlercode,Slc-Kommand-Code, ...).
   *  
   * @return
   */
  public int getMessageId()
  {
    return messageId;
  }
  
  /**
   * Liefert den Text des Eintrags zurück.
   * 
   *  Achtung: nur gültig wenn isString() == true.
   *  
   * @return
   */
  public String getText()
  {
    return text;
  }
  
  /**
   * Liefert true, wenn der Logbucheintrag einen Text enthält. 
   *  
   * @return
   */
  public boolean isString()
  {
    return isString;
  }
  
  /**
   * Liefert ein Array von Parametern des Logbucheintrags.
   * 
   * Achtung: nur gültig wenn isString() == false.
   *  
   * @return
   */
  public int[] getValues()
  {
    return values;
  }

}
