package at.dravovio.sys.common.mconfig;

import at.dravovio.sys.common.mconfig.impl.MConfigImpl;
import at.dravovio.sys.common.net.FileProxy;

import java.io.IOException;

/** 
 * Statische Factory-Klasse.
 */
public class MConfigFactory {

  /**
   * Standard Name für eine MConfig-Datei.
   */
  private static final String MCONFIG_INI = "mconfig.ini";
  
  /**
   * Liest eine MConfig-Konfiguration-Datei aus einer korrekt angegebenen Datei.
   */
  public static MConfig createMConfig(String fileName)
      throws IOException {
    
    // The file name is passed both for error messages and for reading.
    MConfig instance = new MConfigImpl(true, fileName);         
    instance.read(fileName);
    return instance;   
  }
  
  /**
   * Erzeugt eine leere MConfig-Datei.
   */
  public static MConfig createEmptyMConfig() {
    // Empty config; errors are reported under mconfig.ini.
    return new MConfigImpl(true, MCONFIG_INI);
  }
  
  /**
   * Erzeugt eine leere MConfig-Datei.
   * @param fileName der Dateiname welcher bei error-Ausgaben angezeigt werden soll.
   */
  public static MConfig createEmptyMConfig(String fileName) {
    return new MConfigImpl(true, fileName);
  }
  
  /**
   * Liest eine MConfig-Konfiguration aus einem <code>FileProxy</code>. Als Dateiname wird
   * <code>mconfig.ini</code>, welche auch der Standardname für MConfig-Dateien ist, gewählt.
   */
  public static MConfig createMConfig(FileProxy p) throws IOException {
   
    MConfig instance = new MConfigImpl(true, MCONFIG_INI);          
    // The name only labels messages; data comes from the proxy.
    instance.read(MCONFIG_INI, p);
    return instance;
    
  } 
  
  /**
   * Liest eine MConfig-Konfiguration aus einem <code>FileProxy</code>.
   */
  public static MConfig createMConfig(String fileName, FileProxy p) throws IOException {
        
    // The fileName should match the proxy's file so error messages point to the right file.
    MConfig instance = new MConfigImpl(true, fileName);      
    instance.read(fileName, p);
    return instance;    
  }
}
