package at.dravovio.sys.common.smi;

/**
 * 
 * Ein verlinktes Modul.
 *
 */
public class SlcLinkedModule
{
  /**
   * Value holder for one entry of a linked-modules reply; the module number arrives as a short and
   * is widened to int.
   */
  private int sequenceNb;
  private int moduleNb;
  private String uniqueID;

  /**
   * Konstruktor
   *  
   * @param uniqueID
   * @param moduleNb
   * @param sequenceNb
   */
  public SlcLinkedModule(String uniqueID, int moduleNb, int sequenceNb)
  {
    this.uniqueID = uniqueID;
    this.moduleNb = moduleNb;
    this.sequenceNb = sequenceNb;
  }
  
  /**
   * Liefert die Sequenznummer.
   *  
   * @return
   */
  public int getSequenceNb()
  {
    return sequenceNb;
  }
  
  /**
   * Liefert die Modulnummer.
   *  
   * @return
   */
  public int getModuleNb()
  {
    return moduleNb;
  }
  
  /**
   * Liefert die UniqueID des Moduls.
   *  
   * @return
   */
  public String getUniqueID()
  {
    return uniqueID;
  }

}
