package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * A reply of a MIO_PROC_PROGRESS RPC call.
 */
public class MioProgressReply extends RpcReply {
	
	private long doneSize;
	private long totalSize;
	private long status;
	
	/**
	 * Constructs a MioProgressReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioProgressReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns the process status.
	 *
	 * @return the process status. 0 indicates ok.
	 */
	public long getStatus() { return status; }
	
	/**
	 * Returns the size of data processed.
	 *
	 * @return an integer that indicates the process"s progress.
	 */
	public long getDoneSize() { return doneSize; }
	
	/**
	 * Returns the total size of data processed.
	 *
	 * @return an integer that indicates the process"s end.
	 */
	public long getTotalSize() { return totalSize; }
	
	/**
	 * The three fields are read as unsigned 32-bit values into longs, so values above
	 * Integer.MAX_VALUE stay positive.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		status = istream.readLeUnsignedInt();
		doneSize = istream.readLeUnsignedInt();
		totalSize = istream.readLeUnsignedInt();
		// skip reserved fields
		for (int i = 0; i < 2; i++) {
			istream.readLeInt();
		}
	}
}
