package at.dravovio.sys.common.util.checker;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.module.InfoModule;
import at.dravovio.sys.common.module.ModuleFactory;
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.CSemaphore;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A TargetChecker can be used to check the state of a target 
 * in a second thread.
 * The checker may be configuered with a {@link M1RemoteController}
 * and then started. It will the monitor the state of this 
 * target in a fixed intervall and inform a listener, if this
 * state is changing. 
 */
public final class TargetChecker implements TargetStateChecker {
	
	/**
	 * Only t is assigned by startChecker. The alive and isAlreadyStarted flags are not volatile.
	 */
	private Thread t = null;
	private boolean alive = false;	
	private boolean isAlreadyStarted = false;
	
	private M1RemoteController m1Controller;
	private long checkCycle;
	private int sessionId;
	private int cntIOExceptionsAllowed;
	
	private ModuleFactory modFactory;
	private InfoModule infoMod;
	private ResModule resMod;
	private Vector targetStateListeners = new Vector();
	private Vector moduleChangeListeners;
	/**
	 * Starts at 0 so stopChecker blocks until run or checkForReconnect gives it a permit.
	 */
	private CSemaphore cSema = new CSemaphore(0);
	private int actTargetState;
	
	private int actRestartCount;
	private int oldRestartCount = 0;
	
	private boolean stateError = false;
	private int cntTimeout;
	
	private HashMap oldmods;
	private int oldTargetState;
	
	private boolean checkModules = true;
		
	public static final long MIN_CHECKCYCLE = 500;
	public static final long DEFAULT_CHECKCYCLE = 5000;
	
	static Class targetCheckerClass;

	/**
	 * The class is looked up by name and cached in a static field.
	 */
	private static Category logger = Category.getInstance(targetCheckerClass == null ? (targetCheckerClass = classForName("at.dravovio.sys.common.util.checker.TargetChecker")) : targetCheckerClass);

	/**
	 * Creates a target checker.
	 * 
	 * @param stateListener An object, which receives the changing target
	 * states
	 * 
	 * @param cycle The intervall in milliseconds, the checking of the
	 * target state will be performed
	 * 
	 * @param sessionID The sessionID to use with the target to check 
	 */
	public TargetChecker(	TargetStateListener stateListener,
							long cycle, 
							int sessionID,
							int cntIoExceptionsAllowed ) {
		super();

		checkCycle = DEFAULT_CHECKCYCLE;
		
		// Cycles shorter than MIN_CHECKCYCLE fall back to DEFAULT_CHECKCYCLE.
		if (cycle >= MIN_CHECKCYCLE) {
			checkCycle = cycle;
		}
		cntIOExceptionsAllowed = cntIoExceptionsAllowed;
		sessionId = sessionID;
		m1Controller = null;
		infoMod = null;
		resMod = null;

		targetStateListeners.add(stateListener);
	}

	/**
	 * Set the target controller to use.
	 * The controller will be closed, if a <code>null</code> value is passed.
	 * 
	 * @param controller A fresh opened controller
	 * @throws IOException
	 */
	public synchronized void setTarget(M1RemoteController controller) 
		throws IOException {

		// The modules are created before m1Controller is assigned, so on an IOException the
		// previous controller stays in place.
		if (controller != null) {
			try {
				modFactory = controller.getModuleFactory();
				infoMod = modFactory.createInfoModule();
				resMod = modFactory.createResModule();
			} catch (IOException e) {
				String msg = "TargetChecker.setTarget: Can't create InfoModule for target '" + controller.getName() + "' (" + controller.getAddress() + ")!"; 
				logger.error(msg);
				throw e;
			}
		} else {
			closeConnection();
		}
		// Resets the error count for the new connection.
		cntTimeout = 0;
		m1Controller = controller;
	}

	/**
	 * Sets the checking interval.
	 * The argiment must be at least {@link #MIN_CHECKCYCLE} to be accepted.   
	 * 
	 * @param cycle The new intervall in milliseconds.
	 */
	public void setCheckCycle(long cycle) {
		if (cycle >= MIN_CHECKCYCLE) {
			checkCycle = cycle;
		}
	}

	/**
	 * Defines, if modules should be checked or not.
	 * If enabled, all modules will be fetched every cycle.
	 * If a difference is detected, it will provide an event. 
	 * 
	 * @param mode enables module checking, if <code>true</code> is provided
	 */
	public void checkModules(boolean mode) {
		checkModules = mode;
	}

	/**
	 * Starts checking of the target state.
	 * 
	 * @throws IllegalStateException if already running
	 */
	public void startChecker() {
		if (m1Controller == null) {
			logger.error("No M1RemoteController has been set!");
			return;
		}
		// Throws if the checker is already started. With no controller, it logs and returns
		// instead.
		if (isAlreadyStarted == false) {
			String nm = 	"TARGET_STATE_CHECKER_ " + 
					m1Controller.getName() + 
					"(" + (m1Controller.getAddress()) + ")";
			oldRestartCount = 0;
			t = new Thread(this, nm);
			alive = true;
			t.start();
			if (logger.isInfoEnabled()) {
				String msg = 	"TargetChecker.startChecker: StateChecker of '" + 
						m1Controller.getName() + "'(" + m1Controller.getAddress() + ") started."; 
				logger.info(msg);
			}
			isAlreadyStarted = true;
		} else {
			throw new IllegalStateException(Messages.getString("TargetChecker.alreadyStarted",
					new String[] { m1Controller.getAddress().getHostAddress()}));
		}
	}

	/**
	 * Stops checking of the target state.
	 * 
	 * @throws IllegalStateException if not yet started
	 * @see #startChecker()
	 */
	public void stopChecker() {
		if (m1Controller == null) {
			logger.error("No M1RemoteController has been set!");
			return;
		}
		if (isAlreadyStarted == true) {
			alive = false;
			if (logger.isDebugEnabled()) {
				logger.debug("TargetChecker.stopChecker(): Trying to stop checker. Alive: " + alive);
			}
			if (t != null) {
				t.interrupt();
				try {
					// Waits until the run loop has closed the connection and given the semaphore.
					// Interrupting first wakes the loop from its sleep.
					cSema.semTake();
				} catch (Exception e) {
				}
			}
			t = null;
			if (logger.isInfoEnabled()) {
				String msg;
				if (m1Controller != null) {
					msg = 	"TargetChecker.stopChecker: StateChecker of '" + 
							m1Controller.getName() + "'(" + m1Controller.getAddress() + ") stopped.";
				} else {
					msg = "TargetChecker.stopChecker: StateChecker stopped, no Controller was set.";
				}
				logger.info(msg);
			}
			isAlreadyStarted = false;
		} else {
			throw new IllegalStateException(Messages.getString("TargetChecker.alreadyStopped",
					new String[] { m1Controller.getAddress().getHostAddress()}));
		}
	}

	void closeConnection() {
		if (infoMod != null) {
			try {
				infoMod.disConnect();
				resMod.disConnect();
			} catch (Exception e) {
			}
			infoMod = null;
			resMod = null;
		}
	}

	boolean sleepChecker(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	public void run() {
		actTargetState = 0;
		oldTargetState = 0;
		oldmods = null;

		// A false result from sleepChecker means the thread was interrupted, which ends the loop.
		while (alive && sleepChecker(checkCycle)) {
			int actState;
			synchronized (this) {
				if (m1Controller == null) {
					continue;
				}
				// Values from -1 to -9 are treated as error codes. Any other value holds the state
				// in the low 16 bits and the restart counter in the high 16 bits.
				actState = infoMod.isTargetAlive(sessionId);
			}
			
			if(logger.isDebugEnabled()) {
				String msg = 	"TargetChecker.run: InfoModState of '" + 
						m1Controller.getName() + "'(" + m1Controller.getAddress() + ") = '" + 
						infoMod.getTargetStateDescription(actTargetState) + "'.";
				logger.debug(msg);
			}
			if ((actState < 0) && (actState > -10)) {
				actTargetState = actState;
			} else {
				actTargetState = 0x0000FFFF & actState;
				// The raw states 4 and 6 are reported as DEVICE_IN_INIT on every cycle, skipping
				// the module check.
				if ((actTargetState == 4) || (actTargetState == 6)) {
					TargetState.ERROR.setErrorCause(TargetState.DEVICE_IN_INIT);
					processTargetStateChanged(TargetState.ERROR);
					stateError = true;
					oldTargetState = actTargetState;
					continue;
				} else {
					// upper 16 bits carry the target's restart counter
					actRestartCount = (actState >> 16) & 0xFFFF;
					if (logger.isDebugEnabled()) {
						logger.debug("TargetChecker.run(): actRestartCount = " + actRestartCount);
					}
					// The first reading only sets the baseline. A counter that really is 0 would
					// be re-baselined again.
					if (oldRestartCount == 0) {
						oldRestartCount = actRestartCount;
					}
					if (actRestartCount != oldRestartCount) {
						oldRestartCount = actRestartCount;
						processTargetStateChanged(TargetState.REBOOTED);
						stateError = false;
					}
				}
			}
			
			// Events fire only on a state change, except the init and error codes, which are
			// reprocessed every cycle.
			if (((oldTargetState != actTargetState)
					|| (actTargetState == TargetState.DEVICE_IN_INIT)
					|| (actTargetState == TargetState.DEVICE_IN_ERROR)) == false) {
				checkModules();
				continue;
			}

			oldTargetState = actTargetState;

			switch (actTargetState) {
				case TargetState.DEVICE_IN_ERROR:
					cntTimeout++;
					// Only after cntIOExceptionsAllowed consecutive error cycles is an ERROR
					// reported and a reconnect attempted.
					if (cntTimeout >= cntIOExceptionsAllowed) {
						TargetState.ERROR.setErrorCause(TargetState.CONNECTION_ERROR);
						processTargetStateChanged(TargetState.ERROR);
						stateError = true;
						// try to reconnect
						if (checkForReconnect() == false) {
							return;
						}
					}
					continue;
			
				case TargetState.DEVICE_IN_INIT:
					TargetState.ERROR.setErrorCause(TargetState.CONNECTION_ERROR);
					processTargetStateChanged(TargetState.ERROR);
					stateError = true;
					// try to reconnect
					if (checkForReconnect() == false) {
						return;
					}
					continue;
			
				// An authentication failure ends the thread. semGive releases stopChecker.
				case TargetState.CONNECTION_ERROR:
					processTargetStateChanged(TargetState.AUTHENTICATIONERROR);
					closeConnection();
					cSema.semGive();
					return;

				case 1:
					cntTimeout = 0;
					if (stateError) {
						processTargetStateChanged(TargetState.RECONNECTED);
						stateError = false;
					}
					break;

				case 2:
					TargetState.ERROR.setErrorCause(TargetState.DEVICE_IN_ERROR);
					processTargetStateChanged(TargetState.ERROR);
					stateError = true;
					break;

				default:
					break;
			}
			
			checkModules();
		}
		closeConnection();
		cSema.semGive();
		if (logger.isDebugEnabled()) {
			logger.debug("TargetChecker.run(): Checker loop closed.");
		}
	}

	/**
	 * Compares module numbers against the previous cycle, firing NEW_SW_MOD for added modules and
	 * DEL_SW_MOD for removed ones. The first run only records a baseline. Failures are ignored,
	 * and the previous baseline is kept.
	 */
	private void checkModules() {
		if (checkModules == true) {
			try {
				Vector allMods = resMod.getModInfoList().getModInfoLst();
				
				HashMap allmods = new HashMap();
				for (int i = 0; i < allMods.size(); ++i) {
					ModInfo mi = (ModInfo) allMods.get(i);
					allmods.put(String.valueOf(mi.getModuleNb()), mi);
				}
				if (oldmods != null) {
					for (int i = 0; i < allMods.size(); ++i) {
						ModInfo mi = (ModInfo) allMods.get(i);
						if (oldmods.get(String.valueOf(mi.getModuleNb())) == null) {
							fireEvent((ModInfo) allMods.get(i), IModuleChangeListener.NEW_SW_MOD);
						}
					}
					Iterator iter = oldmods.keySet().iterator();
					Object key;
					while (iter.hasNext()) {
						key = iter.next();
						if (allmods.get(key) == null) {
							fireEvent((ModInfo) oldmods.get(key), IModuleChangeListener.DEL_SW_MOD);
						}
					}
				}
				oldmods = allmods;
			} catch (Exception rcex) {
			}
		}
	}

	/**
	 * Retries once per cycle until the modules can be recreated. It returns false only on an
	 * authentication failure, after which the thread ends.
	 */
	private boolean checkForReconnect() {
		while (alive) {
			try {
				try {
					infoMod.disConnect();
				} catch (Exception e) {
				}
				infoMod = modFactory.createInfoModule();
				try {
					resMod.disConnect();
				} catch (Exception e) {
				}
				resMod = modFactory.createResModule();
				return true;
			} catch (Exception ioex) {
				if (sleepChecker(checkCycle) == false) {
					return true;
				}
				if (ioex instanceof AuthenticationException) {
					// Authentication failed: inform owner, stop checker and close connection
					processTargetStateChanged(TargetState.AUTHENTICATIONERROR);
					closeConnection();
					cSema.semGive();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Each listener's exception is caught, so the others still receive the event. Listeners run on
	 * the checker thread.
	 */
	private void processTargetStateChanged(TargetState targetState) {
		TargetStateListener listener;
		for(Iterator iter = targetStateListeners.iterator(); iter.hasNext(); ) {
			listener = (TargetStateListener)iter.next();
			try {
				listener.targetStateChanged(targetState);
			} catch (Exception ex) {
				logger.error("TargetChecker.processTargetStateChanged(): Listener " + 
						listener + " caused Exception");
				ex.printStackTrace();
			}
		}
	}
	
	private void fireEvent(ModInfo swModInfo, int eventType) {
		if (moduleChangeListeners == null){
			return;
		}
		IModuleChangeListener listener;
		for(Iterator iter = moduleChangeListeners.iterator(); iter.hasNext(); ) { 
			listener = (IModuleChangeListener)iter.next();
			try {
				listener.moduleChanged(swModInfo, eventType);
			} catch (Exception e) {
				logger.error("TargetChecker.fireEvent(): Listener " + 
						listener + " caused Exception");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a receiver for module change events.
	 * Note: this function doesn't perform a check on the set, so it might be,
	 * that a listener is set twice or more.
	 * 
	 * @param mcl {@link IModuleChangeListener} to use from now on.
	 */
	public void addModChangeListener(IModuleChangeListener mcl) {
		if (moduleChangeListeners == null){
			moduleChangeListeners = new Vector();
		}
		moduleChangeListeners.addElement(mcl);	
	}

	/**
	 * Removes a {@link IModuleChangeListener}.
	 *   
	 * @param mcl {@link IModuleChangeListener} to remove
	 */	
	public void removeModChangeListener(IModuleChangeListener mcl) {
		if (moduleChangeListeners != null){
			moduleChangeListeners.remove(mcl);	
		}
	}

	/**
	 * Checks the running state of the checker thread.
	 * 
	 * @return true, if running, false otherwise
	 */
	public boolean isRunning() {
		// This returns the started flag, not whether the thread is actually alive.
		return isAlreadyStarted;
	}


	static Class classForName(String string) {
		try {
			return Class.forName(string);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
