package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply to a ModCopyFileCall.
 * @see ModCopyFileCall
 */
public class ModCopyFileReply extends RpcReply
{
	private int fileSize;
	
	public ModCopyFileReply(LeInputStream in) throws IOException
	{
		super(in);
	}

	/**
	 * Returns the file size.
	 */
	public int getFileSize()
	{
		return fileSize;
	}

	/**
	 * The size is read as a signed int, so sizes above 2^31 - 1 come back negative.
	 */
	protected void readReply(LeInputStream in) throws IOException
	{
		fileSize = in.readLeInt();
	}
}
