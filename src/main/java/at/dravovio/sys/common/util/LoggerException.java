/*
 * A checked exception with an optional message; both constructors only pass through to Exception.
 */
package at.dravovio.sys.common.util;

/**
 * LoggerException.
 */
public class LoggerException extends Exception {
    /**
     * @see java.lang.Throwable#Throwable()
     */
    public LoggerException() {
        super();
    }

    /**
     * @see java.lang.Throwable#Throwable(String)
     */
    public LoggerException(String message) {
        super(message);
    }
}
