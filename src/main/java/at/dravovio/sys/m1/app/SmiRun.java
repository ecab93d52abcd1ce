/*
 * Singleton state that reports resource state code 1 and answers true to stop requests.
 */
package at.dravovio.sys.m1.app;

public class SmiRun extends SmiState {
  private static SmiRun instance;

  public static SmiState instance() {
    if (instance == null) {
      // Created lazily under double-checked locking on the SmiEoi class object, which this class
      // caches in its own smiEoiClass field.
      synchronized (smiEoiClass == null ? smiEoiClass = classForName("at.dravovio.sys.m1.app.SmiEoi") : smiEoiClass) {
        if (instance == null) {
          instance = new SmiRun();
        }
      }
    }
    return instance;
  }

  boolean doStop() {
    return true;
  }

  public int getResState() {
    return 1;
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
