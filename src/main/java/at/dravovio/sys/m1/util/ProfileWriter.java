package at.dravovio.sys.m1.util;

/**Java representation of INI-files.<br>
 * A ProfileWriter is used to write entries to an INI file.
 * The ProfileWriter used different methods to write entries
 * to the INI file.<br>
 * The different methods are used, depending on the location in the INI file.
 */
public class ProfileWriter {
    
    /**
     * Only the path is stored; every write call passes it to the native methods.
     */
    private String fileName;

    /**Creates a profile writer to get access to specified file.<br>
     * @param filePathAndName containing its whole path.
     */
    public ProfileWriter(String filePathAndName) {
        fileName = filePathAndName;
    }

    
    
    /**Replaces a value string with the new value, if key already exist.<br>
     * @param section with name of section.
     * @param group where entry can be found.
     * @param key with name of key.
     * @param value of the key, that will be stored.
     * @param maxStringLength of string to write.
     * @return result code of Profile
     */
    public int setString(String section, String group, String key, 
								String value, int maxStringLength) {
        
        // The native result is returned as is: 0 means OK, negative means error.
        return Profile.setStr(section, group, key, value, maxStringLength, fileName);
        
    }


    /**Replaces a value string with the new value, if key already exist.<br>
     * @param section with name of section.
     * @param group where entry can be found.
     * @param subGroup
     * @param key with name of key.
     * @param subGroupName
     * @param value of the key, that will be stored.
     * @param maxStringLength of string to write.
     * @return result code of Profile
     */
    public int setString(   String section, String group, String subGroup, String key, 
                            String subGroupName, String value, int maxStringLength) {
        
        // The native result is returned as is: 0 means OK, negative means error.
        return Profile.setStrExt(section, group, subGroup, key, subGroupName, value, maxStringLength, fileName);
        
    }

}
