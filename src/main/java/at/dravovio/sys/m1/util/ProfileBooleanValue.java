package at.dravovio.sys.m1.util;

/**Holds a boolean as return value for profile methods.<br>
 * @see Profile
 * @see ProfileReader
 */
public class ProfileBooleanValue extends ProfileValue {

    /**
     * In ProfileReader this is false only when the native result was 0; any other value means
     * true.
     */
    private boolean value;

    /**
     * Constructor
     * @param _value the profile's value
     * @param retCode the code which was returned by Profile
     */
    public ProfileBooleanValue(boolean _value, int retCode) {
        // A negative retCode becomes the error code; a non-negative one becomes the line number.
        super(retCode);
        value = _value;
    }

    /**Returns the boolean value.
     * @return Returns the value.
     */
    public boolean getValue() {
        return value;
    }
    
}
