package at.dravovio.sys.common.util.checker2;

import at.dravovio.sys.common.module.InfoModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.net.M1Controller;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.checker.IModuleChangeListener;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.Vector;

/**
 * Checks several properties of the M1 target. The connection is checked using
 * the {@link at.dravovio.sys. common.module.InfoModule#isTargetAlive} method
 * with a adjustable cycle time, in which the connection states and modules are
 * checked. Listeners can register for the states of the connection (
 * {@link ITargetStateListener}), and checker modules can be registered
 * ({@link ICheckerModule}).
 * Defaults are
 * <ul>
 * <li> cycle time is {@link DEFAULT_CHECKCYCLE}
 * </ul>
 * 
 * @see at.dravovio.sys.common.util.checker2.ITargetStateListener
 * @see at.dravovio.sys.common.util.checker.IModuleChangeListener
 * @see at.dravovio.sys.common.util.checker2.M1TargetChecker
 */
public class M1TargetChecker implements Runnable {
	private Category logger = Category.getInstance(M1TargetChecker.class);
	private Vector listeners = new Vector();
	private Vector checkerModules;

	/**
	 * Defines the default cycle time (5000).
	 */
	public final static long DEFAULT_CHECKCYCLE = 5000;

	/**
	 * The target can not be connected.
	 * 
	 * @see #getPermission
	 */
	public final static int STATE_NOT_CONNECTED = 0;

	/**
	 * The target is connected.
	 * 
	 * @see #getPermission
	 */
	public final static int STATE_CONNECTED = 1;

	/**
	 * The target is initializing.
	 * 
	 * @see #getPermission
	 */
	public final static int STATE_INIT = 3;

	/**
	 * The target is running.
	 * 
	 * @see #getPermission
	 */
	public final static int STATE_RUN = 5;

	/**
	 * The target has a serious failure.
	 * 
	 * @see #getPermission
	 */
	public final static int STATE_ERROR = 9;

	/**
	 * The clients control connection to the target is no longer existing.
	 * 
	 * @see #getPermission
	 */
	public final static int STATE_CONNECTION_FAILURE = 16;

	/**
	 * The authentication failed.
	 * 
	 * @see #getPermission
	 */
	public final static int STATE_AUTHENTICATION_FAILURE = 32;

	/**
	 * Pseudo target state which will be fired only by change listeners whenever
	 * the target has been rebooted. It can only be handled with the
	 * {@link at.dravovio.sys.common.util.checker2.ITargetStateListener}.
	 * 
	 * @see at.dravovio.sys.common.util.checker2.ITargetStateListener#targetStateChanged
	 */
	public final static int STATE_REBOOTED_EVENT = 65;

	private int oldState = M1TargetChecker.STATE_NOT_CONNECTED;
	// get RestartCount
	private int oldRestartCount = -1;

	private long cycleTime = M1TargetChecker.DEFAULT_CHECKCYCLE;

	private Thread thread;
	private M1Controller ctrl;

	private String name;
	private String pwd;
	private String toolname;

	private int userSessionId = 0;

	private InfoModule infoMod;
	private int retries = 0;
	private int actRetries = 0;

	private long permission;

	/**
	 * Generate a target checker for a given controller. Default cycle time is
	 * {@link #DEFAULT_CHECKCYCLE}.
	 * 
	 * @param ctrl
	 *            the controller which will be checked.
	 */
	public M1TargetChecker(M1Controller ctrl) {
		this(ctrl, M1TargetChecker.DEFAULT_CHECKCYCLE);
	}

	/**
	 * Generate a target checker for a given controller and cycle time.
	 * 
	 * @param ctrl
	 *            the controller which will be checked.
	 * @param cycle
	 *            the cycle time in ms.
	 */
	public M1TargetChecker(M1Controller ctrl, long cycle) {
		super();
		cycleTime = cycle;
		this.ctrl = ctrl;
	}

	/**
	 * this method is only for internal use to perform the thread loop. A new
	 * instance of the thread will be created with {@link #startChecker}.
	 */
	public void run() {
		// Start in CONNECTION_FAILURE so the first cycle takes the reconnect branch and builds the
		// info module before any check.
		int oldstate = M1TargetChecker.STATE_CONNECTION_FAILURE;
		try {
			while (true) {
				synchronized (this) {
					try {
						// States are tested as bit masks. CONNECTION_FAILURE (16) and CONNECTED
						// (1) are single bits, but RUN (5) and ERROR (9) also contain bit 1 and
						// INIT (3) does too, so those take the plain check branch.
						if ((oldstate & M1TargetChecker.STATE_CONNECTION_FAILURE) > 0) {
							// try reconnect
							tryReconnect();
							// check connection
							oldstate = checkConnection();
							//
							// the order of reconnect and check modules is
							// important!!!
							// ResModule needs to be constructed and LoadInfo
							// calld
							// before checking...
							//

							reconnectModules(oldstate);
							// Modules must be reconnected before they are checked in the same
							// cycle, because check relies on objects created in tryReconnect.
							checkModules(oldstate);
						} else if ((oldstate & M1TargetChecker.STATE_CONNECTED) > 0) {
							// we are connected to this m1! check remote status
							oldstate = checkConnection();
							checkModules(oldstate);
						}
					} catch (AuthenticationException ex) {// authentication could
															// be trieed though
															// if login info is
															// available...
						try {
							// Any AuthenticationException from reconnecting, checking or a module
							// leads to a full logout and login with the stored credentials,
							// followed by the whole reconnect sequence.
							tryReauthenticate();
							// if reauthentication was succsessful we will
							// definetly need an reconnect
							tryReconnect();
							oldstate = checkConnection();
							reconnectModules(oldstate);
							checkModules(oldstate);
							logger
									.info("TargetChecker2: Sucessfully reauthenticated with available login info.");
						} catch (Exception exe) {
							logger
									.info("TargetChecker2: Reathentication failed with available login info.");
							// An authentication failure ends the loop below. The thread reference
							// is cleared so that startChecker can create a new thread later.
							oldstate = M1TargetChecker.STATE_AUTHENTICATION_FAILURE;
							// cleanup
							closeConnections();
							// remove reference to thread
							thread = null;
						}
					}

					// state change?
					fireStateChanged(oldstate);
				}
				// check if we should end
				if (Thread.currentThread().isInterrupted()
						|| oldstate == M1TargetChecker.STATE_NOT_CONNECTED // die
																			// if
																			// zombie
						|| oldstate == M1TargetChecker.STATE_AUTHENTICATION_FAILURE // end
																					// since
																					// a
																					// relogin
																					// failed
				)
					break;
				// The cycle time is spent outside the monitor, so synchronized methods such as
				// stopChecker can run while the thread sleeps. An interrupt here leaves through
				// the InterruptedException handler.
				Thread.sleep(cycleTime);
			}
		} catch (InterruptedException iexc) {
			// do nothing this is just to make sure to exit this thread in any
			// case
			oldstate = M1TargetChecker.STATE_NOT_CONNECTED;
		}
		// Thread.interrupted() also clears the interrupt flag. Teardown happens only for
		// NOT_CONNECTED or an interrupt, so an authentication failure has already been cleaned up
		// above.
		if (oldstate == M1TargetChecker.STATE_NOT_CONNECTED
				|| Thread.interrupted()) {
			// Listeners are told NOT_CONNECTED before the connections are closed.
			fireStateChanged(M1TargetChecker.STATE_NOT_CONNECTED);
			closeConnections();
		}
	}

	// calls checkers check method.
	private void checkModules(int state) throws AuthenticationException {
		// checkerModules stays null until the first module is added, so zero modules means no
		// calls.
		if (checkerModules != null) {
			for (int i = 0; i < checkerModules.size(); i++) {
				((ICheckerModule) checkerModules.get(i)).check(state);
			}
		}
	}

	private void reconnectModules(int state) throws AuthenticationException {
		// Modules are reconnected only when the checked state contains the CONNECTED bit.
		if (((state & M1TargetChecker.STATE_CONNECTED) > 0)
				&& (checkerModules != null)) {
			for (int i = 0; i < checkerModules.size(); i++) {
				((ICheckerModule) checkerModules.get(i)).tryReconnect(ctrl);
			}
		}
	}

	private void rebootModules() {
		if (checkerModules != null) {
			for (int i = 0; i < checkerModules.size(); i++) {
				((ICheckerModule) checkerModules.get(i)).rebooted();
			}
		}

	}

	// tries a complete new authentication
	private void tryReauthenticate() throws IOException, M1Exception {
		// ensure we are logged out.
		try {
			// A failed logout is ignored, because the goal is only to start the login from a clean
			// state.
			ctrl.logout();
		} catch (Exception exc1) {
		}
		// login if necessary
		if (ctrl.isLoginRequired()) {
			// login information available??
			if (name == null)
				throw new AuthenticationException();
			// Login is attempted only when the controller requires it. The returned permission is
			// kept for getPermission.
			permission = ctrl.login(name, pwd, toolname);
		}
	}

	// Tries to reopen all connections for the modules and the ctrl. NOTE: the
	// controller is NOT connect().ed
	// assumes, that there exists already a connection (thus creating always
	// connections) and tries to restore.
	private void tryReconnect() throws AuthenticationException {
		// create a new info mod
		try {
			// cleanup all
			try {
				// Cleanup errors are swallowed so that a new info module is still created. Only an
				// AuthenticationException from creating it reaches the caller; any other error
				// leaves the old reference in place.
				ctrl.cleanup();
				if (infoMod != null) {
					infoMod.disConnect();
				}
			} catch (Exception exc1) {
			}
			// finally create a new info mod
			infoMod = ctrl.getModuleFactory().createInfoModule();
		} catch (AuthenticationException ae) {
			// pass through
			throw ae;
		} catch (Exception exc2) {
		}
	}

	// check the target for its connection state
	// returns the new state of the connection
	private int checkConnection() throws AuthenticationException {
		if (infoMod == null) {
			// Without an info module no alive check is possible, so the cycle is reported as a
			// connection failure and the next cycle reconnects.
			return M1TargetChecker.STATE_CONNECTION_FAILURE; // not connected
		}
		// check the target state (connection to target is assumed to be working
		// now)
		int ret;
		// The returned root code packs a restart count and a target state. It is decoded in
		// handleTargetState.
		ret = infoMod.isTargetAlive(userSessionId);
		return handleTargetState(ret);
	}

	/***************************************************************************
	 * Sets the m1 controller to use for this target checker. Must not be called
	 * if the target checker is already running.
	 * 
	 * @param ctrl
	 *            the controller.
	 * @exception AlreadyRunningException
	 *                thrown if the checker is already running.
	 */
	public void setM1RemoteController(M1Controller ctrl)
			throws AlreadyRunningException {
		// The controller may be swapped only while no checker thread is alive.
		if (isAlive())
			throw new AlreadyRunningException();
		this.ctrl = ctrl;
	}

	/***************************************************************************
	 * Starts the checker thread.
	 * 
	 * @exception AlreadyRunningException
	 *                thrown if the checker is already running.
	 */
	public synchronized void startChecker() throws AlreadyRunningException {
		if (thread == null) {
			thread = new Thread(this, "TargetChecker2: " + ctrl.getAddress());
			// The old state is reset so that the first real state is always reported to listeners
			// as a change.
			oldState = M1TargetChecker.STATE_NOT_CONNECTED;
			thread.start();
		} else
			throw new AlreadyRunningException();
	}

	/***************************************************************************
	 * Returns the restart count, which is the upper 16 bits of the root code.
	 * Returns -1 for the pseudo states (-9 .. -1).
	 */
	private int getRestartCount(int state) {
		// Root codes -9 to -1 are pseudo states and carry no restart count. For example,
		// 0x00030001 gives restart count 3 and state 1.
		if (state < 0 && state > -10)
			return -1;
		state = state >> 16;
		state = state & 0xFFFF;
		return state;
	}

	/***************************************************************************
	 * Returns the target state, which is the lower 16 bits of the root
	 * code. Pseudo states (-9 .. -1) are returned unchanged.
	 */
	private int getTargetState(int state) {
		if (state < 0 && state > -10)
			return state;
		// Only the low 16 bits are kept, so 0x00030001 becomes 1, which handleTargetState maps to
		// RUN.
		state = state & 0xFFFF;
		return state;
	}

	private int handleTargetState(int s) throws AuthenticationException {

		int state = getTargetState(s);

		// Defaulting to the previous state means a -1 code within the allowed retries leaves the
		// reported state unchanged.
		int newState = oldState;

		switch (state) {
		case -3:
			actRetries = 0;
			newState = M1TargetChecker.STATE_AUTHENTICATION_FAILURE;
			break;
		case -2:
			actRetries = 0;
			newState = M1TargetChecker.STATE_CONNECTION_FAILURE;
			break;
		case -1:
			// Consecutive -1 codes are counted. With retries=2, the third one in a row yields
			// CONNECTION_FAILURE. Any other known code resets the count.
			actRetries++;
			if (actRetries > retries) {
				newState = M1TargetChecker.STATE_CONNECTION_FAILURE;
			}
			break;
		case 0:
			actRetries = 0;
			newState = M1TargetChecker.STATE_RUN;
			break;
		case 1:
			actRetries = 0;
			newState = M1TargetChecker.STATE_RUN;
			break;
		case 2:
			actRetries = 0;
			newState = M1TargetChecker.STATE_ERROR;
			break;
		case 4:
			actRetries = 0;
			newState = M1TargetChecker.STATE_INIT;
			break;
		case 6:
			actRetries = 0;
			newState = M1TargetChecker.STATE_INIT;
			break;
		default:
			newState = M1TargetChecker.STATE_CONNECTION_FAILURE;
			logger.error("TargetChecker2: Unknown state " + state);
		}
		// A changed restart count is looked at only when the target reports RUN or ERROR. It is
		// ignored when the state code is -1.
		if (state != -1
				&& (newState == M1TargetChecker.STATE_RUN || newState == M1TargetChecker.STATE_ERROR)
				&& getRestartCount(s) != oldRestartCount) {
			// The first restart count seen after start or reset is only stored as the baseline and
			// fires no reboot event.
			if (oldRestartCount == -1) {
				// it is ok, reboot has just b.en performed. restartcount is
				// just back
				oldRestartCount = getRestartCount(s);
			} else {
				// somethings wrong, fire REBOOTED problem
				oldRestartCount = getRestartCount(s);
				// The reboot event goes to listeners immediately, but oldState becomes 65. The
				// next real state therefore always differs and is fired as well.
				fireStateChanged(M1TargetChecker.STATE_REBOOTED_EVENT);
				if (!Thread.currentThread().isInterrupted()) {
					rebootModules();
				} else {
					// note, we have intentionally to set newState to
					// STATE_NOT_CONNECTED,
					// so that the thread dies now before rebootModules is
					// called!
					// We do not want anything to get into the checker modules
					// after stopChecker() has
					// returned!!!!!!
					newState = M1TargetChecker.STATE_NOT_CONNECTED;
				}
			}
		}
		// A -3 code becomes an exception, so run() goes into its reauthentication path instead of
		// returning a state.
		if (newState == M1TargetChecker.STATE_AUTHENTICATION_FAILURE) {
			throw new AuthenticationException();
		}
		return newState;
	}

	/***************************************************************************
	 * stops the checker thread. performs a full disconnect of the controller so
	 * that neither the controller nor any of its modules can be used any more.
	 * This method blocks for up to 10s. After it is returned it is garanteed
	 * to have no side effects on the m1 controller or any of its modules.
	 */
	public synchronized void stopChecker() {
		if (thread != null) {
			// stop the thread, if not already dead (e.g. reconnect invoke
			// method and killed himself because of authexception)

			try {
				// Interrupting wakes the thread from its sleep. The thread then exits at the next
				// check or through InterruptedException.
				thread.interrupt();
			} catch (SecurityException se) {
			}
			// stop the thread.
			// note, the thread will be interrupted frequently simply because he
			// calles waits.
			// so setting a intermediate variable (such as quit=true) is not
			// working
			// since this must be done in a synchronized block.
			if (Thread.currentThread() != thread) {
				// Join is skipped when the checker thread calls this itself, which would otherwise
				// wait on its own end.
				try {
					// if thread ist currently waiting we must
					// return even if the thread did not yet exit.
					thread.join(10000);
				} catch (InterruptedException ie) {
				}
				if (thread.isAlive()) {
					logger
							.error("TargetChecker2.stopChecker(): Thread did not die within 10s!");
				}
			}
		} else {
			logger.warn("Target checker is already stopped!");
		}
		// The reference is cleared even if the thread outlived the 10 s join, so a new checker can
		// be started.
		thread = null;
	}

	// a full disconnect will be done and everthing will be closed.
	private void closeConnections() {
		try {
			if (infoMod != null) {
				infoMod.disConnect();
			}
		} catch (Exception exc1) {
		}
		// Modules are closed after the info module and before the controller logout.
		closeModules();
		try {
			ctrl.logout();
		} catch (Exception e) {
		}
	}

	// calls all modules closeConnection method.
	private void closeModules() {
		if (checkerModules != null) {
			for (int i = 0; i < checkerModules.size(); i++) {
				((ICheckerModule) checkerModules.get(i)).closeConnection();
			}
		}
	}

	/***************************************************************************
	 * Check the status of the internal thread.
	 * 
	 * @return returns <code>true</code> if the checker is currently running.
	 */
	public boolean isAlive() {
		if (thread == null) {
			return false;
		}
		return thread.isAlive();
	}

	/***************************************************************************
	 * Adds a new state change listener to the checker object. This has no
	 * effect, if the listener is already registered.
	 * 
	 * @param l
	 *            the listener to be registered.
	 */
	public void addTargetStateListener(ITargetStateListener l) {
		// Duplicates are filtered with equals, so a listener is notified only once per change.
		if (!listeners.contains(l))
			listeners.add(l);
	}

	/***************************************************************************
	 * De-Registers a state listener for the state changes. This method does
	 * nothing if the listener is not already registered.
	 * 
	 * @param l
	 *            the listener to be de-registered.
	 */
	public void removeTargetStateListener(ITargetStateListener l) {
		listeners.remove(l);
	}

	/***************************************************************************
	 * Register a new checker module. A module gets not automatically notified
	 * if the checker thread is already running (is alive).
	 * 
	 * @param mod
	 *            the module to be registered.
	 * @exception AlreadyRunningException
	 *                if the thread is already running.
	 * @see #isAlive()
	 */
	public void addCheckerModule(ICheckerModule mod)
			throws AlreadyRunningException {
		// Modules can only be added while stopped, because the thread iterates this Vector without
		// copying it.
		if (isAlive())
			throw new AlreadyRunningException();
		if (checkerModules == null) {
			checkerModules = new Vector();
		}
		checkerModules.addElement(mod);
	}

	/**
	 * Removes the given module change listener from the registered module checker modules.
	 * 
	 * @param l
	 *            the listener which shall be de-registered.
	 */
	public void removeModChangeListener(IModuleChangeListener l) {
		if (checkerModules != null) {
			for (int i = 0; i < checkerModules.size(); i++) {
				if (checkerModules.get(i) instanceof ModuleCheckerModule) {
					((ModuleCheckerModule) checkerModules.get(i)).removeModChangeListener(l);
				}
			}
		}
	}

	// Private

	private void fireStateChanged(int newState) {
		// check state change
		if (newState == oldState)
			return;
		// generates event for all listeners
		int s = oldState;
		ITargetStateListener l;
		// oldState is updated before the listeners run. A listener exception is logged and does
		// not stop the remaining listeners.
		oldState = newState;
		for (int i = 0; i < listeners.size(); i++) {
			l = (ITargetStateListener) listeners.get(i);
			try {
				l.targetStateChanged(newState, s);
			} catch (Exception ex) {
				logger.error(
						"TargetChecker2.fireStateChanged: Listener " + l
								+ "caused Exception " + ex.getMessage(), ex);
			}
		}
	}

	/***************************************************************************
	 * Set the login values for the control connection to the M1Target if
	 * necessary.
	 * 
	 * @param name
	 *            the name of the user to login.
	 * @param pwd
	 *            the password of the user.
	 * @param tool
	 *            the tool name of the program.
	 */
	public void setLoginInformation(String name, String pwd, String tool) {
		this.name = name;
		this.pwd = pwd;
		this.toolname = tool;
	}

	/**
	 * Set the userSessionId for isTargetAlive() method calls. This id is into
	 * the module messages of m1 for target debugging purposes.
	 * 
	 * @param id
	 *            Sets the UserSessionId attribute of the M1TargetChecker object
	 */
	public void setUserSessionId(int id) {
		userSessionId = id;
	}

	/**
	 * Set the connection retries for unsuccessful isTargetAlive() method calls.
	 * 
	 * @param number
	 *            Sets the ConnectionRetries attribute of the M1TargetChecker
	 *            object
	 */
	public void setConnectionRetries(int number) {
		retries = number;
	}

	/**
	 * Returns a string representation for a given state. Usefull for debugging
	 * listeners.
	 * 
	 * @param state
	 *            the state found in one of the listeners.
	 * @return string representing the state.
	 */
	public static String stateToString(int state) {
		switch (state) {
		case M1TargetChecker.STATE_AUTHENTICATION_FAILURE:
			return "STATE_AUTHENTICATION_FAILURE";
		case M1TargetChecker.STATE_CONNECTED:
			return "STATE_CONNECTED";
		case M1TargetChecker.STATE_CONNECTION_FAILURE:
			return "STATE_CONNECTION_FAILURE";
		case M1TargetChecker.STATE_ERROR:
			return "STATE_ERROR";
		case M1TargetChecker.STATE_INIT:
			return "STATE_INIT";
		case M1TargetChecker.STATE_NOT_CONNECTED:
			return "STATE_NOT_CONNECTED";
		case M1TargetChecker.STATE_REBOOTED_EVENT:
			return "STATE_REBOOTED_EVENT";
		case M1TargetChecker.STATE_RUN:
			return "STATE_RUN";
		default:
			return "State unknown!";
		}
	}

	/**
	 * Returns the permission of the user.
	 * 
	 * @return the permission of the current logged in user (see login method
	 *         description for detailed description of the permissions).
	 */
	public long getPermission() {
		return permission;
	}
}
