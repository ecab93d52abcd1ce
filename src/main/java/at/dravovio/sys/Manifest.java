package at.dravovio.sys;

/**
 * @invisible
 */
public class Manifest {

	/**
	 * Each constant is returned unchanged by exactly one getter below.
	 */
	private static final String TITLE = "M-JSys";
	private static final String NAME = "at.dravovio.sys";
	private static final String VENDOR = "Example Systems Ltd";
	private static final String COPYRIGHT = "Copyright by Example Systems Ltd 2003 - 2008";
	private static final String VERSION = "1.13 Release";
	private static final String BUILDDATE = "Wed, 2 Dec 2009";
	private static final String BUILDTIME = "16:15:08";

	
	public static String getTitle() {
		return TITLE;
	}
	
	public static String getName() {
		return NAME;
	}
	
	public static String getVendor() {
		return VENDOR;
	}
	
	public static String getCopyright() {
		return COPYRIGHT;
	}
	
	public static String getVersion() {
		return VERSION;
	}
	
	public static String getBuildDate() {
		return BUILDDATE;
	}
	
	public static String getBuildTime() {
		return BUILDTIME;
	}
	
}
