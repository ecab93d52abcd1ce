package at.dravovio.sys.common.svi;

import at.dravovio.sys.common.util.M1Exception;

/** <b>Exception thrown by the SVI Package.</b> <br>
 * This exception can be thrown by every class, which throws Exceptions to
 * give information about errors in the class itself.
 */

public class SviException extends M1Exception {

    /**
     * Carries no message.
     */
    public SviException() {
	super();
    }
    
    public SviException (String errMsg) {
	super(errMsg);
    }
}
