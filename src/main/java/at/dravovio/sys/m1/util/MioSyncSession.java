package at.dravovio.sys.m1.util;

import java.util.Iterator;

/**
 * A session that passes sync events to every registered listener.
 */
public class MioSyncSession extends MioSession {

	public MioSyncSession( MioCard card, String name ) throws MioException {
		super();

		this.mioCard = card;
		// Takes the session id from the card. Events are routed to this session by matching that
		// id.
		this.sessId = card.startSyncSession(name);
	}

	/**
	 * Attaches the sync session and adds a listener 
	 * to the vector
	 * 
	 * @param listener listener to add
	 * @param chan channel
	 * @param flag flag
	 * @throws MioException
	 */
	public synchronized void addListener (MioListener listener, final int chan, final int flag) 
			throws MioException {
		
		// create a new object with the listener and it's parameters
		MioStackObj stackObj = new MioStackObj(mioCard, listener, chan, flag);
		// attach a session
		mioCard.attachSyncSession(sessId, chan, flag);
		// add the listener to the listener-vector
		vectorOfListeners.addElement(stackObj);
	}

	protected synchronized void receiveEvent(MioEvent evt) {
		if (!(evt instanceof MioSyncEvent))
			return;

		MioSyncEvent mioEvent = (MioSyncEvent) evt;

		// Runs on the poll thread while holding this session's lock, so a listener that calls
		// addListener or removeListener on this same session does not block.
		Iterator iter = vectorOfListeners.iterator();
		while(iter.hasNext()) {
			MioStackObj stackObj = (MioStackObj)iter.next();
			stackObj.getListener().mioFunction(mioEvent);
		}

	}

	protected synchronized void stopSession() throws MioException {
		// Listeners are cleared without being detached one by one; only the whole session is
		// stopped on the card.
		this.vectorOfListeners.clear();
		mioCard.stopSyncSession(sessId);
	}

	protected void detachSession(MioStackObj stackObj) throws MioException {
		// detach the session for the channel and flag of the entry
		mioCard.detachSyncSession(sessId, stackObj.getChan(), stackObj.getFlag());
	}
	
}
