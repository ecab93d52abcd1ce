/*
 * Looks up text by key in a resource bundle that is loaded once, when the class initializes, and
 * can fill "%s" placeholders from an array. A missing key yields the key wrapped in exclamation
 * marks instead of an exception.
 */
package at.dravovio.sys;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Interface to access the resources. 
 * @invisible
 */
public class Messages {

	private static final String TOKEN 		= "%s";
	private static final String BUNDLE_NAME = "at.dravovio.sys.mjsys"; 
	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} 
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key, String[] values) {
		try {
			String res = RESOURCE_BUNDLE.getString(key);
			StringBuffer sb = new StringBuffer(res);
			int idx = 0;
			int pos = 0;
			int cnt = values.length;
			// Tokens are filled left to right. For example, "Open %s in %s" with {"a"} gives "Open
			// a in %s", and surplus values are ignored.
			while ((pos = findToken(sb, pos))>=0 && cnt>idx) {
				sb.replace(pos, pos+TOKEN.length(), values[idx++]);
			}	
			return sb.toString();
		} 
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	private static int findToken(StringBuffer sb, int pos) {
		return sb.toString().indexOf(TOKEN, pos);
	}
}
