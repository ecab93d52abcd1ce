package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Extended module description: the ModInfo fields, then extra words, for 24 + 18*4 = 96 bytes.
 */
public class ModXInfo
{
	private String typeName;
	private String appName;
	private int appIdx;
	private int appPart;
	private int minVers;
	private int maxVers;
	private int maxUser;
	private int attr;
	private int moduleId;
	private int actUser;
	private int state;
	private int moduleNb;
	private int taskId;
	private int checksum;
	private int version;
	
	public ModXInfo(LeInputStream in) throws IOException
	{
		typeName	= in.readString(12);
		appName		= in.readString(12);
		appIdx		= in.readLeInt();
		appPart		= in.readLeInt();
		minVers		= in.readLeInt();
		maxVers		= in.readLeInt();
		maxUser		= in.readLeInt();
		attr		= in.readLeInt();
		moduleId	= in.readLeInt();
		actUser		= in.readLeInt();
		state		= in.readLeInt();
		moduleNb	= in.readLeInt();
		// Fields after moduleNb extend the ModInfo layout; their order is fixed.
		taskId		= in.readLeInt();
		in.readLeInt(); // unused
		checksum	= in.readLeInt();
		version		= in.readLeInt();
		// Four trailing ints are read and dropped so the whole record is consumed.
		in.readLeInt();
		in.readLeInt();
		in.readLeInt();
		in.readLeInt();
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @return the appName.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the appIdx.
	 */
	public int getAppIdx() {
		return appIdx;
	}

	/**
	 * @return the appPart.
	 */
	public int getAppPart() {
		return appPart;
	}

	/**
	 * @return the minVers.
	 */
	public int getMinVers() {
		return minVers;
	}

	/**
	 * @return the maxVers.
	 */
	public int getMaxVers() {
		return maxVers;
	}

	/**
	 * @return the maxUser.
	 */
	public int getMaxUser() {
		return maxUser;
	}

	/**
	 * @return the attr.
	 */
	public int getAttr() {
		return attr;
	}

	/**
	 * @return the moduleId.
	 */
	public int getModuleId() {
		return moduleId;
	}

	/**
	 * @return the actUser.
	 */
	public int getActUser() {
		return actUser;
	}

	/**
	 * @return the state.
	 */
	public int getState() {
		return state;
	}

	/**
	 * @return the moduleNb.
	 */
	public int getModuleNb() {
		return moduleNb;
	}

	/**
	 * @return the taskId.
	 */
	public int getTaskId() {
		return taskId;
	}

	/**
	 * @return the checksum.
	 */
	public int getChecksum() {
		return checksum;
	}
	
	/**
	 * @return the version.
	 */
	public int getVersion() {
		return version;
	}
}
