/*
 * Singleton state that reports resource state code 2 and adds no request handlers of its own.
 */
package at.dravovio.sys.m1.app;

public class SmiError extends SmiState
{
	private static SmiError instance;
	
	public static SmiState instance()
	{
		if (instance == null) {
			// Locks on the SmiEoi class object, cached in this class's own smiEoiClass field, the
			// same lock the other shown states use.
			synchronized (smiEoiClass == null ? smiEoiClass = classForName("at.dravovio.sys.m1.app.SmiEoi") : smiEoiClass) {
				if (instance == null) {
					instance = new SmiError();
				}
			}
		}
		return instance;
	}

	public int getResState()
	{
		return 2;        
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
