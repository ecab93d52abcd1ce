/*
 * Builds RPC call 110, carrying a section, a group, a status and a line number.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class ModSysCfgCall extends RpcCall
{
	private String section;
	private String group;
	private int status;
	private int lineNumber;
	
	public ModSysCfgCall(String section, String group, int status, int lineNumber)
	{
		super(110);
		this.section = section;
		this.group = group;
		this.status = status;
		this.lineNumber = lineNumber;
	}
	
	public void writeTo(LeOutputStream out) throws IOException
	{
		// Section and group each use width 16, ahead of the two ints.
		out.writeString(section, 16);
		out.writeString(group, 16);
		out.writeLeInt(status);
		out.writeLeInt(lineNumber);
	}
}
