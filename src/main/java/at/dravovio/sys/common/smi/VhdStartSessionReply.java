/*
 * Parses the reply to a session start. After the base header, readReply reads one little-endian
 * int as the user id.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class VhdStartSessionReply extends RpcReply {
	private int userId;

	public VhdStartSessionReply(LeInputStream in) throws IOException
	{
		super(in);
	}

	public int getUserId()
	{
		return this.userId;
	}

	protected void readReply(LeInputStream in) throws IOException
	{
		this.userId = in.readLeInt();
	}
}
