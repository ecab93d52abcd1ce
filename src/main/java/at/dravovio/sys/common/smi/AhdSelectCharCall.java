package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * 
 * Retrieves data starting from a given position.
 */
public class AhdSelectCharCall extends RpcCall {
	private static final int AHD_PROC_SELECT = 118;

	private String archiveName;
	private long firstIdx;
	private long lastIdx;
	private long maxLen;


	/**
	 * Creates a request call.
	 * 
	 * @param archiveName name of the archive to be fetched
	 * @param firstIdx    first index to fetch
	 * @param lastIdx     last index
	 * @param maxLen      length of data to fetch
	 */
	public AhdSelectCharCall(String archiveName, long firstIdx, long lastIdx, long maxLen) {
		super(AHD_PROC_SELECT);
		
		this.archiveName = archiveName;
		this.firstIdx = firstIdx;
		this.lastIdx = lastIdx;
		this.maxLen = maxLen;
	}


	/**
	 * Same 52-byte layout as AhdSelectByIdCall: a 40-byte name, then first index, last index and
	 * maximum length as 4-byte ints, each keeping only the low 32 bits of its long.
	 */
	public void writeTo(LeOutputStream out) throws IOException	{
		out.writeString(archiveName, 40);
		out.writeLeInt((int)firstIdx);
		out.writeLeInt((int)lastIdx);
		out.writeLeInt((int)maxLen);
	}
	
	
	/**
	 * Retrieves the name of the archive this call will retrieve.
	 * 
	 * @return the archive name
	 */
	public String getArchiveName() {
		return archiveName;
	}
	
	/**
	 * The first index this call will retrieve.
	 * @return the first index
	 */
	public long getFirstIndex() {
		return firstIdx;
	}

	/**
	 * The last index this call will retrieve.
	 * @return the last index
	 */
	public long getLastIndex() {
		return lastIdx;
	}

	/**
	 * Retrieves the maximal number of rows to be fetched.
	 * 
	 * @return maximal number of rows to be fetched
	 */
	public long getMaxLen() {
		return maxLen;
	}
}
