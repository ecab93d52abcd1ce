package at.dravovio.sys.m1.util;

import java.util.EventObject;

/**
 * Abstract class which represents an event class for the Mio API.
 */
public abstract class MioEvent extends EventObject {
	
	/**
	 * Constructor.
	 * @param source Source which produced the event.
	 */
	public MioEvent(Object source) {
		super(source);
	}
}
