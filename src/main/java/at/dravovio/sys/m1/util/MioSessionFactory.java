package at.dravovio.sys.m1.util;

import java.util.Iterator;
import java.util.Vector;

/**
 * Creates and destroys MIO sessions and runs the thread which
 * polls MIO events and forwards them to the sessions.
 */
public final class MioSessionFactory {

	/**
	 * Event type codes returned by MioCard.getEvent; 0 means no event.
	 */
	private static final byte MIO_ERROR = 1;

	private static final byte MIO_EVENT = 2;

	private static final byte MIO_SYNC = 3;
	
	/**
	 * Shared by the factory methods and the poll thread. The thread takes the factory lock only
	 * for its empty check and otherwise relies on Vector's own per-call locking.
	 */
	private final static Vector vectorOfSessions = new Vector(); 
	
	private static Thread pollEventTask = null;

	/**
	 * Generates and initializes a new session which catches error events by using the
	 * Java Interface.<br>
	 * 
	 * @param card the MIO card
	 * @param name name of the session
	 * @return the new session
	 * @throws MioException
	 */
	public static synchronized MioErrorSession createErrorSession(MioCard card, String name) throws MioException {
		// The session is registered before the thread starts, so the thread's empty check does not
		// stop it at once.
		MioErrorSession session = new MioErrorSession(card, name);
		vectorOfSessions.addElement(session);
		startMioThread();
		return session;
	}

	/**
	 * Generates and initializes a new session which catches sync events by using the
	 * Java Interface.<br>
	 * 
	 * @param card the MIO card
	 * @param name name of the session
	 * @return the new session
	 * @throws MioException
	 */
	public static synchronized MioSyncSession createSyncSession(MioCard card, String name) throws MioException {
		MioSyncSession session = new MioSyncSession(card, name);
		vectorOfSessions.addElement(session);
		startMioThread();
		return session;
	}

	/**
	 * Generates and initializes a new session which catches events by using the
	 * Java Interface.<br>
	 * 
	 * @param card the MIO card
	 * @param name name of the session
	 * @return the new session
	 * @throws MioException
	 */
	public static synchronized MioEventSession createEventSession(MioCard card, String name) throws MioException {

		MioEventSession session = new MioEventSession(card, name);
		vectorOfSessions.addElement(session);
		startMioThread();
		return session;
	}

	/**
	 * Deletes all sessions and all listeners
	 * @throws MioException
	 */
	public static synchronized void destroyAllSessions () throws MioException {
		while(!vectorOfSessions.isEmpty()) {
			// remove the first session
			MioSession session = (MioSession)vectorOfSessions.firstElement();
			// destroySession removes the session from the vector, so this loop ends. If
			// stopSession throws, the loop stops with that session still listed.
			destroySession(session);
		}
	}
	
	/**
	 * Deletes the session and all listeners
	 * @throws MioException
	 */
	public static synchronized void destroySession (MioSession session)
	throws MioException {
		session.stopSession();
		vectorOfSessions.remove(session);
	}

	
	/**
	 * sets the priority as in java.lang.Thread.setPriority().<br>
	 * 
	 * @see java.lang.Thread#setPriority
	 * @param newPriority
	 */
	public static void setSessionTaskPriority(int newPriority ) {
		// This has an effect only while a poll thread exists. A thread started later runs with its
		// default priority.
		if(pollEventTask != null)
			pollEventTask.setPriority(newPriority);		
	}
	
	/**
	 * Thread for the following sessions: error, event and sync.<br>
	 * 
	 */
	private static void startMioThread() {
		// Only one poll thread exists at a time. It clears this field itself when it ends, so the
		// next create call starts a new one.
		if( pollEventTask == null ) {
			pollEventTask = new Thread("mJMioSession") {
				public void run() {
					// The thread fills evtData as session id, channel, and error or event code.
					int evtData[] = new int[3];
		
					MioEvent evt = null;

					// One event object of each kind is reused for every event, so a listener must
					// not keep a reference to it beyond its callback.
					MioEventEvent mioEventEvent = new MioEventEvent(this);
					
					MioErrorEvent mioErrorEvent = new MioErrorEvent(this);
					
					MioSyncEvent mioSyncEvent = new MioSyncEvent(this);

					try {
						while (true) {
							/*
							 * stop thread if no sessions left; the check and the clearing of the
							 * field hold the factory lock, so a create call either adds its session
							 * before the check or finds the field cleared and starts a new thread
							 */
							synchronized (MioSessionFactory.class) {
								if( vectorOfSessions.isEmpty() ) {
									pollEventTask = null;
									break;
								}
							}
	
							/*
							 * wait for event
							 */
							int eventType = MioCard.getEvent(evtData);

							/*
							 * 	no event
							 */
							if( eventType == 0 ) 
								continue;

							/*
							 *  find Event Session
							 */
							evt = null;
							// Only the first session whose id matches and whose type fits the
							// event receives it; the inner break stops the search. The search runs
							// over a copy, so sessions created or destroyed meanwhile do not end it.
							Iterator iter = ((Vector) vectorOfSessions.clone()).iterator();
							while(iter.hasNext()) {
								MioSession session = (MioSession)iter.next();
								if (session.sessId == evtData[0]) {

									switch (eventType) {
										case MIO_EVENT :
											if (session instanceof MioEventSession) {
												mioEventEvent.setChan(evtData[1]);
												mioEventEvent.setEvent(evtData[2]);
												evt = mioEventEvent;
											}
											break;
	
										case MIO_ERROR :
											if (session instanceof MioErrorSession) {
												mioErrorEvent.setChan(evtData[1]);
												mioErrorEvent.setError(evtData[2]);
												evt = mioErrorEvent;
											}
											break;
	
										case MIO_SYNC :
											if (session instanceof MioSyncSession) 
												evt = mioSyncEvent;
											break;
									} // switch

									/*
									 * forward Event to every Listener
									 */
									if (evt != null) {
										session.receiveEvent(evt);
										break;
									}
								}
							}
							
						}

					} catch (Exception e) {
						// Any exception, including one thrown by a listener, ends the poll thread.
						// It is only restarted by a later create call.
						e.printStackTrace();
						synchronized (MioSessionFactory.class) {
							pollEventTask = null;
						}
					}
				}
			};
	
			pollEventTask.start();
		}
	};
}
