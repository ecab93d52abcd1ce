package at.dravovio.sys.m1.util;

/**
 * Event class which represents an event message.
 */
public class MioEventEvent extends MioEvent {
	
	  
  /**
   * This channel number is associated with the event.
   */
  private int chan;
  
  /**
   * This value represents a special event of the channel.
   */
  private int event;
  
  /**
	 * Constructor.
	 * @param source Source which produced the event.
	 * @param chan This channel number is associated with the event.
	 * @param event This value represents a special event of the channel.
	 */
  public MioEventEvent(Object source, int chan, int event) {
    super(source);
    this.chan=chan;
    this.event=event;
  }
  
  /**
   * Creates a blank event whose fields are filled in later through the protected setters.
   */
  protected MioEventEvent(Object source) {
	  this(source,0,0);
  }
  
  /**
   * This channel number is associated with the event.
   */
  public int getChan() {
    return chan;
  }
  
  /**
   * This value represents a special event of the channel.
   */
  public int getEvent() {
    return event;
  }
  
  protected void setChan(int chan) {
	    this.chan=chan;
  }
  
  protected void setEvent(int event) {
	    this.event=event;
  }
}
