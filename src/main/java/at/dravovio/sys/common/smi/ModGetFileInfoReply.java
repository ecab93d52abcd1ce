/*
 * Parses a file-info reply into a timestamp and a size, then drops two trailing ints.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class ModGetFileInfoReply extends RpcReply
{
	private long timeStamp;
	private long fileSize;

	public ModGetFileInfoReply(LeInputStream in) throws IOException
	{
		super(in);
	}
	
	public long getFileSize()
	{
		return fileSize;
	}
	
	public long getTimeStamp()
	{
		return timeStamp;
	}

	
	protected void readReply(LeInputStream in) throws IOException
	{
		// Both values are read as unsigned and kept in a long, so values above Integer.MAX_VALUE
		// stay positive.
		timeStamp = in.readLeUnsignedInt();
		fileSize = in.readLeUnsignedInt();
		// These two reads only move the stream past the rest of the reply. Their values are
		// discarded.
		in.readInt();
		in.readInt();
	}
}
