package at.dravovio.sys.m1.svi;

import at.dravovio.sys.common.util.M1Exception;

/**
 * 
 * This exception will be thrown if no enough memory is left for a process 
 * variable to allocate.
 *
 */
public class NotEnoughMemoryException extends M1Exception {

    /**
     * Constructor of NotEnoughMemoryException
     */
    public NotEnoughMemoryException() {
		// Carries no detail message.
		super();
    }

    /**
     * Constructor of NotEnoughMemoryException
     * @param message  the detail message
     */
    public NotEnoughMemoryException(String message) {
		// The message is built by ProcessVariable and names the variable and the memory area that
		// could not satisfy the allocation.
		super(message);
    }

}
