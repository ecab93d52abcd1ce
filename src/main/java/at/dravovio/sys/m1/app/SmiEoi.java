/*
 * Singleton state that reports resource state code 6 and answers true to new-configuration and
 * end-of-init requests.
 */
package at.dravovio.sys.m1.app;

public final class SmiEoi extends SmiState
{
	private static SmiEoi instance;
	
	public static SmiState instance()
	{
		if (instance == null) {
			// Double-checked lazy creation, locked on the class object, which is looked up once
			// and cached in smiEoiClass.
			synchronized (smiEoiClass == null ? smiEoiClass = classForName("at.dravovio.sys.m1.app.SmiEoi") : smiEoiClass) {
				if (instance == null) {
					instance = new SmiEoi();
				}
			}
		}
		return instance;
	}
	
	boolean doNewCfg()
    {
        return true;
    }
	
	boolean doEndOfInit()
	{
		return true;
	}

	public int getResState()
	{
		return 6;
	}
	
	static Class smiEoiClass;
	
	static Class classForName(String classname) {
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
