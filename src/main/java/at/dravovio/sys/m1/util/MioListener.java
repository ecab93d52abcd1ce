/*
 * Callback through which MIO sessions deliver events to their registered listeners.
 */
package at.dravovio.sys.m1.util;

import java.util.EventListener;

public interface MioListener extends EventListener {

	/**
	 * Runs on the session poll thread, once per registration entry.
	 */
	public  abstract void mioFunction(MioEvent evt);

}
