/*
 * Holds the settings of one application install request and writes them to a LeOutputStream as a
 * fixed sequence of strings and ints. All fields are set once by the constructor and are only read
 * afterwards. writeTo is the only code that depends on field order. ModInstallCall and
 * ModJavaInstallCall both pass their body writing to it, so a change here changes both requests.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModConfig 
{
	private String pathName;
	private String fileName;
	private String appName;
	private int appIndex;
	private int appIdentity;
	private int memPart;
	private int taskPriority;
	private int debugMode;
	private String profileName;
	private int lineNumber;
	
	public ModConfig
	(
		String pathName,
		String fileName,
		String appName,
		int appIndex,
		int appIdentity,
		int memPart,
		int taskPriority,
		int debugMode,
		String profileName,	
		int lineNumber
	)
	{ 
		this.pathName = pathName;
		this.fileName = fileName;
		this.appName = appName;
		this.appIndex = appIndex;
		this.appIdentity = appIdentity;
		this.memPart = memPart;
		this.taskPriority = taskPriority;
		this.debugMode = debugMode;
		this.profileName = profileName;	
		this.lineNumber = lineNumber;
	};
	
	/**
	 * The write order here, not the constructor or getter order, defines the wire layout: three
	 * strings, five ints, the profile string, then lineNumber. Reordering or resizing any entry
	 * shifts every later field for the receiver.
	 */
	public void writeTo(LeOutputStream out) throws IOException
	{
		// The path gets width 12*7 = 84, the same width the other calls in this package use for
		// paths and device names. The file and application names below get only 12.
		out.writeString(pathName, 12*7);
		out.writeString(fileName, 12);
		out.writeString(appName, 12);
		out.writeLeInt(appIndex);
		out.writeLeInt(appIdentity);
		out.writeLeInt(memPart);
		out.writeLeInt(taskPriority); 
		out.writeLeInt(debugMode); 
		// The profile name sits after the five ints, not with the other strings, and also uses
		// width 84.
		out.writeString(profileName, 12*7);
	    // lineNumber is the final field. ModJavaInstallCall appends its main class directly after
	    // it.
	    out.writeLeInt(lineNumber);
	}

	/**
	 * @return the appIdentity.
	 */
	public int getAppIdentity() {
		return appIdentity;
	}
	 
	/**
	 * @return the appIndex.
	 */
	public int getAppIndex() {
		return appIndex;
	}

	/**
	 * @return the appName.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the debugMode.
	 */
	public int getDebugMode() {
		return debugMode;
	}
	
	/**
	 * @return the lineNumber.
	 */
	public int getLineNumber() {
		return lineNumber;
	}
	
	/**
	 * @return the memPart.
	 */
	public int getMemoryPartition() {
		return memPart;
	}
	
	/**
	 * @return the pathName
	 */
	public String getPathName() {
		return pathName;
	}

	/**
	 * @return the config profile.
	 */
	public String getProfileName() {
		return profileName;
	}
	
	/**
	 * @return the initial task priority.
	 */
	public int getTaskPriority() {
		return taskPriority;
	}
	
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
}
