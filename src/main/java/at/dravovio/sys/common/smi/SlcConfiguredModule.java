package at.dravovio.sys.common.smi;

/**
* 
* Ein konfiguriertes Modul 
* 
*/
public class SlcConfiguredModule
{
  /**
   * Plain value holder for one entry of a configured-modules reply, storing the two ints read from
   * the stream.
   */
  private int moduleType;
  private int moduleNb;

  /**
   * Konstruktor
   *  
   * @param moduleNb
   * @param moduleType
   */
  public SlcConfiguredModule(int moduleNb, int moduleType)
  {
    this.moduleNb = moduleNb;
    this.moduleType = moduleType;
  }
  
  /**
   * Liefert den Moduletyp als Zahl.
   *  
   * @return
   */
  public int getModuleType()
  {
    return moduleType;
  }
  
  /**
   * Liefert die Nummer des Moduls.
   *  
   * @return
   */
  public int getModuleNb()
  {
    return moduleNb;
  }
  
  /**
   * Liefert den Namen des Modultyps des Moduls
   *  
   * @return  der Modultypname oder n/a wenn unbekannt
   */
  public String getModuleTypeName()
  {
    // Only types 69 and 70 have a known name here; any other number yields "n/a" rather than
    // failing.
    switch( moduleType)
    {
      case 69: return "SDI208";
      case 70: return "SDO204";
      default:
        return "n/a";
    }
  }

}
