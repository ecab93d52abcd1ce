package at.dravovio.sys.m1.util;

import java.util.Enumeration;

/**
 * Class which represents a session for getting informations about events
 * which belong to an IO card. An event is used to synchronize an application
 * with physical signals which change on the input of a card.
 */
public class MioEventSession extends MioSession {
	
	/**
	 * Creates an event session.
	 * @param mioCard The mio card who should be monitored.
	 * @param prevSess A prev. incarnation of this session to be closed. 
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	public MioEventSession(MioCard mioCard,String prevSess) 
	throws MioException {
		super();
		this.mioCard=mioCard;
		// The session number from native code must be non-negative; otherwise MioCard has already
		// thrown.
		sessId = mioCard.startEventSession(prevSess);
	}
	
	/**
	 * Add listener to the session. For this, all groups, which are part
	 * of the arguments flags, will be attached and received by the listener.
	 * @param mioListener The listener which should receive events.
	 * @param channel Channel number which belongs to the listener or "0".
	 * @param flags Flags to specify events.
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	public synchronized void addListener(MioListener mioListener,
										 int channel,int flags)
	throws MioException {
		MioStackObj mioStackObj = new MioStackObj(mioCard,
				   mioListener,channel,flags);
		// The native attach must succeed before the listener is stored.
		mioCard.attachEventSession(sessId,channel,flags);
		vectorOfListeners.addElement(mioStackObj);
	}
	
	/**
	 * Method gets called to receive an event.
	 */
	protected synchronized void receiveEvent(MioEvent mioEvent) {
		if(!(mioEvent instanceof MioEventEvent)) return;
		MioEventEvent mioEventEvent = (MioEventEvent)mioEvent;
		MioStackObj mioStackObj;
		for(Enumeration e = vectorOfListeners.elements();
		    e.hasMoreElements();) {
			mioStackObj = (MioStackObj)e.nextElement();
			// Delivery needs an exact channel match and at least one shared event bit.
			if(mioStackObj.getChan()==mioEventEvent.getChan() &&
			   (mioStackObj.getFlag()&mioEventEvent.getEvent())>0) {
				mioStackObj.getListener().mioFunction(mioEventEvent);
			}
		}
	}
	
	/**
	 * Method to stop this session and close open connections.
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	protected synchronized void stopSession() throws MioException {
		// The listener list is emptied before the native session stops.
		vectorOfListeners.clear();
		mioCard.stopEventSession(sessId);
	}
	
	/**
	 * Method gets called to detach a contained listener.
	 * @exception at.dravovio.sys.m1.util.MioException
	 */
	protected void detachSession(MioStackObj mioStackObj) 
	throws MioException {
		// Detaches the channel and flags recorded when the listener was added.
		mioCard.detachEventSession(sessId,mioStackObj.getChan(),
				                          mioStackObj.getFlag());
	}
}
