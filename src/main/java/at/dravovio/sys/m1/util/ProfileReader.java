package at.dravovio.sys.m1.util;

/**Java representation of INI-files.<br>
 * A ProfileReader is used to read entries from an INI file.
 * The ProfileReader used different methods to retrieve entries
 * from the INI file.<br>
 * The different methods are used, depending on the location in the INI file.
 */

public class ProfileReader {

	// all entries read from this file, set in constructor     
    private String fileName;
    
    /**
     * Creates a profile reader to get access to specified file.<br>
     * @param filePathAndName containing it's whole path.
     */
    public ProfileReader(String filePathAndName) {
        // Only the path is stored here. Every call hands it to the native methods, so the file is
        // read again each time.
        fileName = filePathAndName;
    }

    /**
     * Gets the integer assigned to the specified
     * key in the specified section, if integer was
     * oct or hex. Result of it: the string 0x11 will be a 17 integer.<br> 
     * @param section with name of section.
     * @param group where entry can be found.
     * @param key with name of key of integer.
     * @param defaultValue if failed.
     * @param countOfCharacters to read.
     * @return the read integer together with the error code (view ProfileValue).<br>
     */
    public ProfileIntValue getInteger(String section, String group, String key, 
									  int defaultValue, int countOfCharacters) {
        // The native array is ordered [retCode, value], and the constructor takes those two values
        // in the opposite order.
        int[] s = Profile.getInt( section, group, key, defaultValue, countOfCharacters, fileName);
        return new ProfileIntValue(s[1], s[0]);
    }

    /**
     * Gets the integer assigned to the specified
     * key in the specified section and sub section, if integer was
     * oct or hex. Result of it: the string 0x11 will be a 17 integer.<br> 
     * @param section with name of section.
     * @param group where entry can be found.
     * @param subgroup
     * @param key with name of key of integer.
     * @param subgroupName
     * @param default_value if failed. 
     * @param max_counts maximum size of string to read.
     * @return the read integer together with the error code (view ProfileValue).<br>
     */
    public ProfileIntValue getInteger (	String section, String group, String subgroup, String key, 
     									String subgroupName, int default_value, int max_counts)
    {
        int[] s = Profile.getIntExt( section, group, subgroup, key, 
										subgroupName, default_value, max_counts, fileName);
        return new ProfileIntValue(s[1], s[0]);    
    }


    /**
     * Gets the boolean assigned to the specified
     * key in the specified section.<br>
     * @param section with name of section.
     * @param group where entry can be found.
     * @param key with name of key.
     * @param defaultValue (boolean) if failed.  
     * @param countOfCharacters maximum size of string to read.
     * @return the read boolean together with the error code (view ProfileValue).<br>
     */
    public ProfileBooleanValue getBoolean(String section, String group, String key, 
									  boolean defaultValue, int countOfCharacters) {
        int[] s = Profile.getBool( section, group, key, defaultValue, countOfCharacters, fileName);
        // Any value other than 0 counts as true. For example, a native value of 2 gives true.
        boolean b = true;
        if (s[1] == 0) b = false;
        return new ProfileBooleanValue( b, s[0]);
    }


    /**
     * Gets the boolean assigned to the specified
     * key in the specified section and sub section.<br>
     * @param section with name of section.
     * @param group where entry can be found.
     * @param subgroup
     * @param key with name of key.
     * @param subgroupName
     * @param default_value (boolean) if failed. 
     * @param max_counts maximum size of string to read.
     * @return the read boolean together with the error code (view ProfileValue).<br>
     */
    public ProfileBooleanValue getBoolean (	String section, String group, String subgroup, String key, 
     									String subgroupName, boolean default_value, int max_counts)
    {
        int[] s = Profile.getBoolExt( section, group, subgroup, key, 
										subgroupName, default_value, max_counts, fileName);
        boolean b = true;
        if (s[1] == 0) b = false;
        return new ProfileBooleanValue(b, s[0]);    
    }

    
    /**
     * Gets the String assigned to the specified
     * key in the specified section.<br>
     * @param section with name of section.
     * @param group where entry can be found.
     * @param key with name of key.
     * @param defaultValue if failed.  
     * @param countOfCharacters maximum size of string to read.
     * @return the read string together with the error code (view ProfileValue).<br>
     */
    public ProfileStringValue getString(	String section, String group, String key,
    								String defaultValue,  int countOfCharacters)
    {
        byte[] b = Profile.getStr( section, group,key, defaultValue, countOfCharacters, fileName);
        // get return code, the first 4 bytes
        int s = (b[0] & 0xff) << 0  |
        		(b[1] & 0xff) << 8  |
        		(b[2] & 0xff) << 16 |
        		(b[3] & 0xff) << 24;
        
        // The string ends at the first 0 byte or at the end of the array, whichever comes first.
        // It is decoded with the platform's default charset.
        int begin = 4,
        	end =0;
        for (end = begin; end < b.length; end ++)
        	if (b[end] == 0)	break;
        // If the array is shorter than 4 bytes, reading the return code throws an index exception
        // before this line is reached.
        String str = new String(b, begin, end-begin);
        return new ProfileStringValue(str, s);    
    }


    /**
     * Gets the String assigned to the specified
     * key in the specified section and sub section.<br>
     * @param section with name of section.
     * @param group where entry can be found.
     * @param subgroup
     * @param key with name of key.
     * @param subgroupName
     * @param defaultValue if failed.  
     * @param countOfCharacters maximum size of string to read.
     * @return the read string together with the error code (view ProfileValue).<br>
     */
    public ProfileStringValue getString(	String section, String group, String subgroup, 
    										String key, String subgroupName, String defaultValue, 
    										int countOfCharacters)
    {
        byte[] b = Profile.getStrExt(	section, group, subgroup, key, 
        								subgroupName, defaultValue, countOfCharacters, fileName);
        // get return code, the first 4 bytes
        int s = (b[0] & 0xff) << 0  |
        		(b[1] & 0xff) << 8  |
        		(b[2] & 0xff) << 16 |
        		(b[3] & 0xff) << 24;
        
        int begin = 4,
        	end =0;
        for (end = begin; end < b.length; end ++)
        	if (b[end] == 0)	break;
        String str = new String(b, begin, end-begin);
        return new ProfileStringValue(str, s);    
    }
    
}
