package at.dravovio.sys.m1.util;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A new appender for logging messages to the logging book of the
 * M-1 PLC. This appender maps the log4j levels to the
 * special log book levels (see also LogBook).
 * 
 */
public class LogBookAppender extends AppenderSkeleton{

	private String level;
	private String limiter = "";

	/**
	 * Nothing is held open, so close has nothing to release.
	 */
	public void close() {
	}

	public boolean requiresLayout() {
		// Only the raw message is passed to the logbook, so no layout is used.
		return false;
	}
	
	/**
	 * Set the level for which a message is written.
	 * Only this specified level will be written. If 'level' is not set
	 * all messages will be written. Positioning is done by converting
	 * the log level to the LogBook level:
	 * <br>FATAL or ERROR logbookLevel ERROR
	 * <br>WARN logbookLevel WARNING
	 * <br>INFO logbookLevel INFO
	 * @param level          'level' is one of:
	 *                       'FATAL','ERROR','WARN','INFO','DEBUG'
	 */
	public void setLevel(String level) {
		this.level = level;
	}
	
	/**
	 * Set the limiter string, a logger name prefix which filters
	 * the logged messages. If 'limiter' is not set all loggers pass.
	 */
	public void setLimiter(String limiter) {
		this.limiter = limiter;
	}

	protected void append(LoggingEvent event) {
		Priority pe = event.getLevel();
		// With no level set, every event at INFO or above from a logger whose name starts with
		// limiter is forwarded at its mapped severity; DEBUG is dropped.
		if(this.level==null) { //there is no log level defined
			// limiter works as a prefix on the logger name.
			if(event.getLoggerName().startsWith(limiter)) {
				if(pe.isGreaterOrEqual(Priority.ERROR)) {
					// The rendered message is passed, so non-string messages are logged as text.
					LogBook.error(event.getRenderedMessage());
				} else if(pe.isGreaterOrEqual(Priority.WARN)) {
					LogBook.warning(event.getRenderedMessage());
				} else if(pe.isGreaterOrEqual(Priority.INFO)) {
					LogBook.info(event.getRenderedMessage());
				}
			}
		} else {
			// With a level set, only events of exactly that level are passed, except that level
			// ERROR also accepts FATAL.
			if((this.level.equalsIgnoreCase(pe.toString())||
			   (this.level.equalsIgnoreCase("ERROR") && 
			   (pe.toString().equalsIgnoreCase("FATAL")))) &&
			   event.getLoggerName().startsWith(limiter)) {
				// FATAL and ERROR events always go to the error logbook; the other branches map on
				// the configured level name.
				if(pe.isGreaterOrEqual(Priority.ERROR)) {
					LogBook.error(event.getRenderedMessage());
				} else if(this.level.equalsIgnoreCase("WARN")) {
					LogBook.warning(event.getRenderedMessage());
				} else if(this.level.equalsIgnoreCase("INFO")) {
					LogBook.info(event.getRenderedMessage());
				}
			}
		}
	}
}
