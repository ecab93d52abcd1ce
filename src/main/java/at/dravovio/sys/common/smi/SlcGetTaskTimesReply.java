package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * Antwort auf einen SlcGetTaskTimesRequest.
 * 
 */
public class SlcGetTaskTimesReply extends AbstractSlcReply
{
  private int numberOfTasks;
  private ArrayList taskTimes;
  
  /**
   * Konstruktor.
   *
   * @param in  Der InputStream aus dem die Antwort gelesen werden soll.
   * @throws IOException
   * @see at.dravovio.sys.common.smi.RpcReply#RpcReply(at.dravovio.sys.common.net.LeInputStream)
   */
  public SlcGetTaskTimesReply( LeInputStream in) throws IOException
  {
    super( in);
  }

  /**
   * Liefert die Anzahl der Task-Zeiten in der Liste.
   * 
   * @return  Die Anzahl.
   */
  public int getSize()
  {
    return numberOfTasks;
  }
  
  /**
   * Liefert die Liste der Task-Zeiten.
   * 
   * @return  Die Liste.
   */
  public ArrayList getList()
  {
    return taskTimes;
  }
  
  /**
   * Liest die Antwort Paramater aus der Nettoantwort.
   * 
   * @param in
   * @throws IOException
   */
  protected void readSlcReply( LeInputStream in) throws IOException
  {
    // Task count from the leading short; each task entry then takes four ints and an 8-byte name,
    // 24 bytes.
    numberOfTasks = (int)in.readLeShort();
    in.readLeInt(); // ulcParam1 ignorieren
    in.readLeInt(); // ulcParam2 ignorieren
    in.readLeInt(); // ulcParam3 ignorieren
    taskTimes = new ArrayList();
    
    for( int i = 0; i < numberOfTasks; i++)
    {
      int firstValue = in.readLeInt();
      int secondValue = in.readLeInt();
      int thirdValue = in.readLeInt();
      int fourthValue = in.readLeInt();
      // The task name follows its four time values, so reading order must match field order on the
      // wire.
      String taskName = in.readString( 8);
      taskTimes.add( new SlcTaskTime( taskName, firstValue, secondValue, thirdValue, fourthValue));
    }

  } 

}
