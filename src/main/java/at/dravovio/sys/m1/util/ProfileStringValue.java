package at.dravovio.sys.m1.util;

/**Holds a string as return value for profile methods.<br>
 *
 */
public class ProfileStringValue extends ProfileValue {

    /**
     * The string as decoded by ProfileReader, without the terminating zero byte.
     */
    private String value;

    /**
     * Constructor
     * @param _value the profile's value as string
     * @param retCode the code which was returned by Profile
     */
    public ProfileStringValue(String _value, int retCode) {
        // A negative retCode becomes the error code; a non-negative one becomes the line number.
        super(retCode);
        value = _value;
    }

    /**
     * Returns the string value.
     * @return the value the profile's value as string
     */
    public String getValue() {
        return value;
    }
}
