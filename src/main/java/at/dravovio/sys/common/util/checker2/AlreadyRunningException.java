package at.dravovio.sys.common.util.checker2;

/**
 * Thrown if the checker is already running.
 */
public class AlreadyRunningException extends Exception {
    /**
     *Constructor for the AlreadyRunningException object
     */
    public AlreadyRunningException() {
    }
    /**
     *Constructor for the AlreadyRunningException object
     *
     *@param s  the detail message
     */
    public AlreadyRunningException(String s) {
        // The detail message is passed to Exception unchanged; the no-argument constructor leaves
        // it null.
        super(s);
    }
}
