/*
 * A checked exception with an optional message; its constructors only pass through to Exception,
 * and serial warnings are suppressed.
 */
package at.dravovio.sys.common.util;

/**
 * M1Exception.
 */
@SuppressWarnings("serial")
public class M1Exception extends Exception {
    /**
     * @see java.lang.Throwable#Throwable()
     */
    public M1Exception() {
        super();
    }

    /**
     * @see java.lang.Throwable#Throwable(String)
     */
    public M1Exception(String message) {
        super(message);
    }
}
