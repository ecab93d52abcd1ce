package at.dravovio.sys.m1.util;

/**
 * Java representation of native Profile methods.<br>
 */
class Profile {

	/**
	 * Load the Native Java Library "mjsys.dll".<br>
	 * 
	 * The method java.lang.System.loadLibrary is called with the
	 * parameter mjsys. Depending on the platform, when the JVM
	 * finds the system call loadLibrary(mjsys) on Windows,
	 * the name of the library is mapped to "mjsys.dll".<br>
	 * 
	 * If this library isn't loadable from java, check your
	 * environment, the right directory must be inluded into
	 * the systemproperty: "java.library.path".  
	 */
	static {
		// Loading the library and then running initNativeProfile both happen once, when the class
		// is first used. The catch only rethrows the error, so a link failure still fails the
		// class initialization.
		try {
			java.lang.System.loadLibrary("mjsys");
			initNativeProfile();
		}
		catch (UnsatisfiedLinkError e) {
			throw e;
		}
	}

	/**
	 * Gets the string assigned to the specified
	 * key in the specified section of the specified file.<br>
	 * 
	 * @param section which is in the ini file
	 * @param group which is in the ini file
	 * @param key name of the key
	 * @param defaultValue if there is no string to read
	 * @param len of string to read
	 * @param fileName name of the ini file
	 * @return a byte array whose first four bytes hold the result code
	 * 		(little endian, for id look in ProfileValue), followed by the
	 * 		zero terminated string.
	 */
	static public native byte[] getStr(String section,
			String group, String key, String defaultValue, int len,
			String fileName);

	/**
	 * Gets the integer assigned to the specified
	 * key in the specified section, if integer was
	 * oct or hex.<br>
	 * example: the string 0x11 will be a 17 integer.<br> 
	 * @param section - name of section
	 * @param group - name of group
	 * @param key - name of key of integer
	 * @param defaultValue - defaultValue if failed
	 * @param CountOfCharacters - max number of char
	 * @param fileName - name of file with it's whole path
	 * @return an integer array with the first element being errorcode 
	 * 		(for id look in ProfileValue) and the second item in the 
	 * 		array the read value of the function.<br>
	 */
	static public native int[] getInt(String section,
			String group, String key, int defaultValue, int CountOfCharacters, String fileName);

	/**
	 * Gets the boolean assigned to the specified
	 * key in the specified section of the specified file.<br>
	 *
	 * @param section - name of section
	 * @param group - name of group
	 * @param key - name of key of integer
	 * @param defaultValue - defaultValue if failed  (boolean)
	 * @param CountOfCharacters - max number of char
	 * @param fileName - name of file with it's whole path
	 * @return int array with element 0 = result code,
	 * element 1 = boolean value.<br>
	 */
	static public native int[] getBool(String section,
			String group, String key, boolean defaultValue, int CountOfCharacters, String fileName);

	/**
	 * Gets the string assigned to the specified
	 * key in the specified section and sub section of the specified file.<br>
	 *
	 * @param section
	 * @param group
	 * @param sub_group
	 * @param key
	 * @param subGroupName e.g. [HARDWARE][CARD1][LINES]
	 * @param defaultValue if there is no string to read
	 * @param len of string to read
	 * @param fileName name of the ini file
	 * 
	 * @return a byte array whose first four bytes hold the result code
	 * 		(little endian), followed by the zero terminated string.
	 * 
	 */
	static public native byte[] getStrExt(String section,
			String group, String sub_group, String key, String subGroupName,
			String defaultValue, int len, String fileName);

	/**
	 * Gets the integer assigned to the specified
	 * key in the specified section and sub section of the specified file.<br>
	 *
	 * @param section
	 * @param group
	 * @param sub_group
	 * @param key
	 * @param cardName e.g. value of key in section and group [Hardware][Cards]
	 * @param defaultValue if there is no value to read
	 * @param CountOfCharacters max number of char
	 * @param fileName name of the ini file
	 * 
	 * @return int array with element 0 = result code, element 1 = value.
	 * 
	 */
	static public native int[] getIntExt(String section,
			String group, String sub_group, String key,
			String cardName, int defaultValue, int CountOfCharacters,
			String fileName);

	/**
	 * Gets the boolean assigned to the specified
	 * key in the specified section and sub section of the specified file.<br>
	 *
	 * @param section
	 * @param group
	 * @param sub_group
	 * @param key
	 * @param cardName e.g. value of key in section and group [Hardware][Cards]
	 * @param defaultValue if there is no value to read
	 * @param CountOfCharacters max number of char
	 * @param fileName name of the ini file
	 * 
	 * @return int array with element 0 = result code, element 1 = boolean value.
	 * 
	 */
	static public native int[] getBoolExt(String section,
			String group, String sub_group, String key,
			String cardName, boolean defaultValue, int CountOfCharacters,
			String fileName);

	/**
	 * Replaces a value string with the new value, if key already exist.<br>
	 * @param section
	 * @param group
	 * @param key
	 * @param value
	 * @param countOfCharacters
	 * @param fileName
	 * @return Result Code: 0 = Write OK. Negative result codes means ERROR.
	 */
	static public native int setStr(String section,
			String group, String key, String value, int countOfCharacters,
			String fileName);

	/**
	 * Replaces a value string with the new value, if key already exist.<br>
	 * @param section
	 * @param group
	 * @param subGroup
	 * @param key
	 * @param subGroupName
	 * @param value
	 * @param countOfCharacters
	 * @param fileName
	 * @return Result Code: 0 = Write OK. Negative result codes means ERROR.
	 */
	static public native int setStrExt(String section,
			String group, String subGroup, String key, String subGroupName,
			String value, int countOfCharacters, String fileName);

	/**
	 * Called once from the static initializer, right after the library has loaded.
	 */
	private static native void initNativeProfile();
	
}
