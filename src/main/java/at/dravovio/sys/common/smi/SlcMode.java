package at.dravovio.sys.common.smi;

/**
 * 
 * Ein Betriebszustand der CPU.
 * 
 */
public class SlcMode
{
  /**
   * One CPU operating mode as listed in a modes reply, with the active flag fixed at construction.
   */
  private int mask;
  private String name;
  private boolean active;
  
  /**
   * Konstruktor.
   * 
   * @param mask
   * @param name
   * @param active
   */
  public SlcMode( int mask, String name, boolean active)
  {
    this.mask = mask;
    this.name = name;
    this.active = active;
  }
  
  /**
   * Liefert die Maske des Zustands.
   * 
   * @return
   */
  public int getMask()
  {
    return mask;
  }
  
  /**
   * Liefert den Namen des Zustands.
   * 
   * @return
   */
  public String getName()
  {
    return name;
  }
  
  /**
   * Liefert true, wenn es sich um den aktuellen Zustand handelt.
   * 
   * @return
   */
  public boolean isActive()
  {
    return active;
  }

}
