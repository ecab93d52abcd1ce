/*
 * Parses a session info reply. Note that the name comes before the user id here, the reverse of
 * the request's order.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class VhdGetSessionInfReply extends RpcReply {
	private int userId;
	private String name;
	private long startTime;

	public VhdGetSessionInfReply(LeInputStream in) throws IOException
	{
		super(in);
	}

	public int getUserId()
	{
		return this.userId;
	}

	public String getName()
	{
		return this.name;
	}

	public long getStartTime()
	{
		return this.startTime;
	}

	protected void readReply(LeInputStream in) throws IOException
	{
		this.name = in.readString(44);
		this.userId = in.readLeInt();
		// The start time is an unsigned int held in a long, so values above Integer.MAX_VALUE stay
		// positive.
		this.startTime = in.readLeUnsignedInt();
	}
}
