package at.dravovio.sys.m1.app;

/**
 * Exception which is thrown when a command is executed but not allowed in the current state (runlevel) of the application.
 */
public class CommandNotSupportedException extends RuntimeException {
    /**
     * Creates the exception without a message. It is unchecked, so the do... hooks may throw it
     * without every caller catching it.
     */
    public CommandNotSupportedException() {
    }
    /**
     * Creates a new CommandNotSupportedException with the given exception message.
     * @param message Exception message which is stored in this exception.
     */
    public CommandNotSupportedException(String message) {
        super(message);
    }

}
