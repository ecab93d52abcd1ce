package at.dravovio.sys.m1.util;

/**
 * Event delivered to the listeners of a sync session.
 */
public class MioSyncEvent extends MioEvent {

	/**Constructor for MioSyncEvent
	 * @param source the source of the event
	 * 
	 */
	public MioSyncEvent(Object source) {
		// Carries no data; only its type marks the event as a sync event.
		super(source);
	}
}
