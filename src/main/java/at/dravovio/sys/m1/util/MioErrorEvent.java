package at.dravovio.sys.m1.util;

/**
 * Event class which represents an error message.
 */
public class MioErrorEvent extends MioEvent {

	/**
	 * This channel number is associated with the event.
	 */
	private int chan;

	/**
	 * Type of error.
	 */
	private int error;

	/**
	 * Constructor.
	 */
	public MioErrorEvent(Object source, int chan, int error) {
		super(source);
		this.chan=chan;
		this.error=error;
	}
	
	/**
	 * Creates a blank event whose channel and error are filled in later through the protected
	 * setters.
	 */
	protected MioErrorEvent(Object source) {
		this(source,0,0);
	}

	/**
	 * This channel number is associated with the event.
	 */
	public int getChan() {
		return chan;
	}

	/**
	 * Type of error.
	 */
	public int getError() {
		return error;
	}
	
	protected void setChan(int chan) {
		this.chan=chan;
	}

	protected void setError(int error) {
		this.error=error;
	}

}
