/*
 * Singleton state that reports resource state code 4 and answers false to reset, set-debug, SVI
 * message and de-init requests; M1SwModule.initModule sets it before calling doInit.
 */
package at.dravovio.sys.m1.app;

public class SmiInit extends SmiState {
  private static SmiInit instance;

  public static SmiState instance() {
    if (instance == null) {
      // Same double-checked creation as the other states, locked on the cached SmiEoi class
      // object.
      synchronized (smiEoiClass == null ? smiEoiClass = classForName("at.dravovio.sys.m1.app.SmiEoi") : smiEoiClass) {
        if (instance == null) {
          instance = new SmiInit();
        }
      }
    }
    return instance;
  }

  boolean doReset() {
    return false;
  }

  boolean doSetDebug() {
    return false;
  }

  public int getResState() {
    return 4;
  }

  boolean doSviMsg(byte[] data) {
    return false;
  }

  boolean doDeInit() {
    return false;
  }

  static Class smiEoiClass;

  static Class classForName(String classname) {
    try {
      return Class.forName(classname);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
