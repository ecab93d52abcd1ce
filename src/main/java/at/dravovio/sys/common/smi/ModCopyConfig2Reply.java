package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Reply carrying the state of a copy operation as handle, reference, progress, lock flag and file
 * name.
 */
public class ModCopyConfig2Reply extends RpcReply
{
	private long handleId;
	private long uniqueReference;
	private byte progress;
	private byte fileLock;
	private String fileName;
	private boolean inOperation;

	public ModCopyConfig2Reply(LeInputStream in) throws IOException
	{
		super(in);
	}

	/**
	 * @return the progress
	 */
	public byte getProgress()
	{
		return progress;
	}

	/**
	 * @return true if the file is locked.
	 */
	public boolean isFileLocked()
	{
		return (fileLock != 0);
	}

	/**
	 * @return the handleId
	 */
	public long getHandleId()
	{
		return handleId;
	}

	/**
	 * @return the uniqueReference
	 */
	public long getUniqueReference()
	{
		return uniqueReference;
	}

	/**
	 * @return true if an operation is in progress.
	 */
	public boolean isInOperation()
	{
		return inOperation;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName()
	{
		return fileName;
	}

	protected void readReply(LeInputStream in) throws IOException
	{
		// Both identifiers are read as unsigned 32-bit values into longs so values above 2^31 stay
		// positive.
		handleId = in.readLeUnsignedInt();
		uniqueReference = in.readLeUnsignedInt();
		progress = in.readByte();
		fileLock = in.readByte();
		inOperation = in.readBoolean();
		// One byte pads the four single-byte fields to a 4-byte boundary.
		in.skipBytes(1);
		fileName = in.readString(12*7);
		// Skips the trailing 84 + 8 = 92 bytes so the reply is consumed completely.
		in.skipBytes(12*7+8);
	}
}
