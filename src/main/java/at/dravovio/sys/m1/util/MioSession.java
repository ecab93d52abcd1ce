package at.dravovio.sys.m1.util;

import java.util.Vector;

/**
 * Generates a general MIO session.<br>
 * 
 * More than one listener can be registered to each session (error, sync, event).
 * Each registration is kept in a Vector together with its channel and flag;
 * unregistering removes the belonging elements of the Vector.
 */
public abstract class MioSession {

	/**
	 * Each element is a MioStackObj. One listener may appear several times, once for each channel
	 * and flag it was added with.
	 */
	protected Vector vectorOfListeners = new Vector();
	
	protected int sessId;

	protected MioCard mioCard;
	
	/**
	 * Holds one registration: the listener, the card it was added on, and the channel and flag
	 * passed to attach, which detach needs again.
	 */
	class MioStackObj {
		
		private MioListener listener;

		private int chan;

		private int flag;

		private MioCard card;

		/**
		 * Creates a MioStackObject which contains a listener with informations like channel 
		 * and flag
		 *
		 */
		MioStackObj(MioCard card, MioListener listener, int chan, int flag) {
			this.card = card;
			this.flag = flag;
			this.chan = chan;
			this.listener = listener;
		}

		/**
		 * Returns the card
		 * @return the MioCard
		 */
		public MioCard getMioCard() {
			return card;
		}
		
		/**
		 * Returns the listener
		 * @return the MioListener
		 */
		public MioListener getListener() {
			return listener;
		}

		public int getFlag() {
			return flag;
		}
		
		public int getChan() {
			return chan;
		}

	}

	/**
	 * This method removes the listener from the vector. It also calls detachSession()
	 * which is called depending on the subclass.<br>
	 * 
	 * @param listener the listener to remove
	 * @throws MioException
	 */
	public synchronized void removeListener(MioListener listener)
		throws MioException {
		// Removing an element moves the later ones down, so the index only advances when nothing
		// was removed at that position.
		MioStackObj stackObj1 = null, stackObj2 = null;

		for (int i = 0; i < vectorOfListeners.size();) {
			stackObj1 = (MioStackObj) vectorOfListeners.elementAt(i);
			if (stackObj1.getListener() == listener) {
				// detachSession runs before the element is removed. If it throws, the element
				// stays in the vector and nothing else is removed.
				detachSession(stackObj1);
				vectorOfListeners.removeElement(stackObj1);
			} 
			else {
				stackObj1 = null;
				i++;
			}
			/* Other entries of this listener with the same card and channel are removed too;
			 * the outer loop then starts again from the beginning */
			if(stackObj1 != null) {
				// This inner loop has its own index, and the outer loop restarts at 0 afterwards
				// because entries before i may have been removed. Each match's entries for the same
				// driver id and channel are removed, but only that match is detached; other
				// listeners keep their entries.
				for(int j=0; j<vectorOfListeners.size();) {
					stackObj2 = (MioStackObj)vectorOfListeners.elementAt(j);
					if(stackObj2.getListener() == listener &&
							(stackObj1.getMioCard().getDrvId() == stackObj2.getMioCard().getDrvId()) &&  
							stackObj1.getChan() == stackObj2.getChan()) {
						vectorOfListeners.removeElement(stackObj2);
					}
					else
						j++;
				}
				i = 0;
			}
		} 
	}

	protected abstract void detachSession(MioStackObj stackObj)
		throws MioException;

	protected abstract void stopSession() throws MioException;

	protected abstract void receiveEvent(MioEvent evt);

	
	/**
	 * removes all listeners
	 * @throws MioException
	 */
	public void removeAllListeners() throws MioException {
		// Every pass removes at least the first element, so the loop ends. This method is not
		// synchronized itself, but each removeListener call is.
		while(!vectorOfListeners.isEmpty()) {
			// remove the first Listener
			this.removeListener(((MioStackObj)vectorOfListeners.firstElement()).getListener());
		}
	}
	
}
