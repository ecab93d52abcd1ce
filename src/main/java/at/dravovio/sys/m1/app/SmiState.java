package at.dravovio.sys.m1.app;

/**
  * Abstract class for modelling state machines for accepting SMI
  * commands (depending on module state).
  *
  * Each do...() method tells whether the command is accepted in this state.
  * Defaults are provided and should be overwritten where necessary.
  *
  */
public abstract class SmiState  {

	/**
	 * By default DeInit, Reset, GetInfo and SetDebug are accepted; the transition commands are
	 * refused until a subclass allows them.
	 */
	boolean doDeInit() { return true; }

	boolean doReset() { return true; }

	boolean doStop() { return false; }

	boolean doRun() { return false; }

	boolean doNewCfg() { return false; }

	boolean doGetInfo() { return true; }

	boolean doEndOfInit() { return false; }

	boolean doSetDebug() { return true; }

	/** returns the state code to the GetInfo service
	  * @return int representing the state code.
	  */
	public abstract int getResState();

	/** tells whether a message regarding to the process variable interface ({@link at.dravovio.sys.m1.app.SviClient SviClient}, {@link at.dravovio.sys.m1.app.SviServer SviServer})
	  * is accepted in this state.
	  * @param msg the message.
	  * @return true if the message is accepted, else false.
	  */
	boolean doSviMsg(byte[] msg) { return true; }
}
