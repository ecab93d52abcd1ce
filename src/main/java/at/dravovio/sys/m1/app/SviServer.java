/*
 * Holds the native SVI server handle created for a module's name and throws if the native side
 * returns zero. Process variables are registered through addVariable. SmiServer hands raw SVI
 * messages to messageHandler, and the native handler answers them itself. deInit releases the
 * handle.
 */
package at.dravovio.sys.m1.app;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;
import at.dravovio.sys.m1.svi.ProcessVariable;

public class SviServer {

	private static final Category logger = Category.getInstance(
			(SviServer.sviServerClass == null) ?
					sviServerClass = classForName("at.dravovio.sys.m1.app.SviServer") :
					SviServer.sviServerClass);
	/**
	 * Procedure ids step by 2 from 0x2710; for example, SETBLK is 0x2710 + 5*2 = 0x271A.
	 */
	public static final int SVI_PROC_GETVAL		= (0x2710);
	public static final int SVI_PROC_SETVAL		= (SVI_PROC_GETVAL+1*2);
	public static final int SVI_PROC_GETVALLST	= (SVI_PROC_GETVAL+2*2);
	public static final int SVI_PROC_SETVALLST	= (SVI_PROC_GETVAL+3*2);
	public static final int SVI_PROC_GETBLK		= (SVI_PROC_GETVAL+4*2);
	public static final int SVI_PROC_SETBLK		= (SVI_PROC_GETVAL+5*2);
	public static final int SVI_PROC_GETADDR	= (SVI_PROC_GETVAL+6*2);
	public static final int SVI_PROC_GETPVINF	= (SVI_PROC_GETVAL+7*2);
	public static final int SVI_PROC_GETSERVINF	= (SVI_PROC_GETVAL+8*2);

	private int sviHandle = 0;

	static Class sviServerClass;

	public SviServer(String moduleName) throws M1Exception {
		sviHandle = Svi.initSvi(moduleName);
		if (sviHandle == 0) {
			String errMsg = "SviServer.SviServer: "
						+ Messages.getString("SviServer.initSviError") + "!";
			logger.error(errMsg);
			throw new M1Exception(errMsg);
		}
	}

	/**
	 * Skipped while the handle is zero.
	 */
	public void deInit() {
		if (sviHandle != 0)
			Svi.deInitSvi(sviHandle);
	}

	/**
	 * True only when the native registration returns 0.
	 */
	public boolean addVariable(ProcessVariable pv) {
		return Svi.addGlobalVar(sviHandle, pv.getName(),
				pv.getFormat(), pv.getLen(), pv.getAddress()) == 0;
	}

	public void messageHandler(byte[] msg, int smiId) {
		Svi.msgHandler(sviHandle, msg, smiId);
	}

	/**
	 * Bind to the specified class, sort of like an "implicit import".
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
