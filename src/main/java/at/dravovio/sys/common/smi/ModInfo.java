/*
 * Reads one module record from a LeInputStream in its constructor and keeps it as read-only
 * values. Two 12-wide strings come first, then ten ints in a fixed order. isService and toString
 * are the only members that derive anything from those values.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ModInfo
{
    /**
     * 12*2 + 4*10 = 64, matching the two width-12 strings and ten ints the constructor reads. A
     * change to that read sequence must be reflected here.
     */
    public static final int MAX_SIZE = 12*2+4*10;
	private String typeName;
	private String appName;
	private int appIdx;	
	private int appPart;
	private int minVers;
	private int maxVers;
	private int maxuser;
	private int attr;
	private int moduleId;
	private int actUser;
	private int state;
	private int moduleNb;
	
	/**
	 * Each read depends on the previous one, so the statement order is the record layout.
	 * Inserting a read shifts every later field.
	 */
	public ModInfo(LeInputStream in) throws IOException
	{
		typeName	= in.readString(12);
		appName		= in.readString(12);
		appIdx		= in.readLeInt();
		appPart		= in.readLeInt();
		minVers		= in.readLeInt();
		maxVers		= in.readLeInt();
		maxuser		= in.readLeInt();
		attr		= in.readLeInt();
		moduleId	= in.readLeInt();
		actUser		= in.readLeInt();
		state		= in.readLeInt();
		moduleNb	= in.readLeInt();
	}
	
	public int getActUser()
	{
		return actUser;
	}
	
	public int getAppIdx()
	{
		return appIdx;
	}

	public String getAppName()
	{
		return appName;
	}

	public int getAppPart()
	{
		return appPart;
	}
	
	public int getAttr()
	{
		return attr;
	}
	
	public int getMaxVers()
	{
		return maxVers;
	}

	public int getMaxuser()
	{
		return maxuser;
	}

	public int getMinVers()
	{
		return minVers;
	}

	public int getModuleId()
	{
		return moduleId;
	}
	
	public int getModuleNb()
	{
		return moduleNb;
	}
	
	public int getState()
	{
		return state;
	}
	
	public String getTypeName()
	{
		return typeName;
	}
	
	/**
	 * Tests only bit 16 (0x10000) of attr and ignores the other bits. For example, 0x10003 gives
	 * true and 0x0FFFF gives false.
	 */
	public boolean isService()
	{
		return (attr & 0x10000) == 0x10000;
	}
	
	/**
	 * Produces "appName [typeName]". A null name shows as "null", because StringBuffer.append
	 * prints null that way.
	 */
	public String toString()
	{
		return (new StringBuffer()).append(appName).append(" [").append(typeName).append("]").toString();
	}
}
