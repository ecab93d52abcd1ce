package at.dravovio.sys.m1.util;

/**Holds an integer as return value for profile methods.<br>
 * @see Profile
 * @see ProfileReader
 */
public class ProfileIntValue extends ProfileValue {

    /**
     * Holds element 1 of the native int array; element 0 goes to the superclass as retCode.
     */
    private int value;
    
    /**
     * Constructor
     * @param _value the profile's value
     * @param retCode the code which was returned by Profile
     */
    public ProfileIntValue(int _value, int retCode) {
        // A negative retCode becomes the error code; a non-negative one becomes the line number.
        super(retCode);
        value = _value;    
    }

    /**Returns the integer value.
     * @return the value.
     */
    public int getValue() {
        return value;
    }
    
}
