package at.dravovio.sys.m1.util;

import java.util.Enumeration;

/**
 * Class which represents a session for getting informations about errors
 * which belong to an IO card.
 */
public class MioErrorSession extends MioSession {
	
	/**
	 * Creates an error session.
	 * @param mioCard The mio card who should be monitored.
	 * @param prevSess A prev. incarnation of this session to be closed. 
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	public MioErrorSession(MioCard mioCard,String prevSess) throws MioException {
		super();
		this.mioCard=mioCard;
		// The session id comes from native code; a negative result has already been turned into a
		// MioException.
		sessId = mioCard.startErrorSession(prevSess);
	}
	
	/**
	 * Add listener to the session. For this, all error groups, which are part
	 * of the arguments flags, will be attached and received by the listener.
	 * @param mioListener The listener which should receive events.
	 * @param channel Channel number which belongs to the listener or "0".
	 * @param flags Error flags the listener is interested in.
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	public synchronized void addListener(MioListener mioListener,
										 int channel,int flags)
	throws MioException {
		MioStackObj mioStackObj = new MioStackObj(mioCard,
				   mioListener,channel,flags);
		// The native attach runs first, so a listener is added only if the attach succeeds.
		mioCard.attachErrorSession(sessId,channel,flags);
		vectorOfListeners.addElement(mioStackObj);
	}
	
	/**
	 * Method gets called to receive an event.
	 */
	protected synchronized void receiveEvent(MioEvent mioEvent) {
		// Events of other types are ignored.
		if(!(mioEvent instanceof MioErrorEvent)) return;
		MioErrorEvent mioErrorEvent = (MioErrorEvent)mioEvent;
		MioStackObj mioStackObj;
		for(Enumeration e = vectorOfListeners.elements();
		    e.hasMoreElements();) {
			mioStackObj = (MioStackObj)e.nextElement();
			// The channel must match exactly, and at least one flag bit must overlap; for example
			// flags 0x6 and error 0x2 give 0x2, so the event is delivered.
			if(mioStackObj.getChan()==mioErrorEvent.getChan() &&
			   (mioStackObj.getFlag()&mioErrorEvent.getError())>0) {
				// Listeners are called on the thread that delivers the event while the session
				// lock is held.
				mioStackObj.getListener().mioFunction(mioErrorEvent);
			}
		}
	}
	
	/**
	 * Method to stop this session and close open connections.
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	protected synchronized void stopSession() throws MioException {
		// Listeners are cleared before the native stop, so none receive events even if the stop
		// throws.
		vectorOfListeners.clear();
		mioCard.stopErrorSession(sessId);
	}
	
	/**
	 * Method gets called to detach a contained listener.
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	protected void detachSession(MioStackObj mioStackObj) 
	throws MioException {
		// The detach uses the same channel and flags that were used to attach this listener.
		mioCard.detachErrorSession(sessId,mioStackObj.getChan(),
				                          mioStackObj.getFlag());
	}
}
