package at.dravovio.sys.common.util.checker;

import at.dravovio.sys.common.net.M1RemoteController;

import java.io.IOException;

/**
 * Implementations run run() on their own thread between startChecker and stopChecker.
 */
interface TargetStateChecker extends Runnable {

	/**
	 * Starts a checker thread, which calls {@link #run()}.
	 */
	public void startChecker();

	/**
	 * Stops the checker thread.
	 */
	public void stopChecker();
	
	/**
	 * Set the target controller to use.
	 * The controller will be closed, if a <code>null</code> value is passed.
	 * 
	 * @param controller A fresh opened controller
	 * @throws IOException
	 */
	public void setTarget(M1RemoteController controller) throws IOException;
}
