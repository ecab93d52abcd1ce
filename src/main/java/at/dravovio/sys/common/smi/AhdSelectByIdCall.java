package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Retrieves all rows of an archive that
 * are in the given ID interval.
 * 
 *
 */
public class AhdSelectByIdCall extends RpcCall {
	private String archiveName;
	private long firstId;
	private long lastId;
	private long maxLen;
	
	private static final int AHD_PROC_SELECTID_SMI = 102;

	/**
	 * Constructs a fetch call.
	 * 
	 * @param archiveName name of the archive
	 * @param firstId     first ID
	 * @param lastId      last ID (inclusive)
	 * @param maxLen      maximal number of elements to be fetched
	 */
	public AhdSelectByIdCall(String archiveName, long firstId, long lastId, long maxLen) {
		// Same body layout as AhdSelectCharCall; only the procedure number 102 differs.
		super(AHD_PROC_SELECTID_SMI);
		
		this.archiveName = archiveName;
		this.firstId = firstId;
		this.lastId = lastId;
		this.maxLen = maxLen;
	}

	/**
	 * Body is 52 bytes: a 40-byte name and three 4-byte ints. The casts narrow the longs, so only
	 * their low 32 bits reach the wire; 4294967297 is sent as 1.
	 */
	public void writeTo(LeOutputStream out) throws IOException {
		out.writeString(archiveName, 40);
		out.writeLeInt((int)firstId);
		out.writeLeInt((int)lastId);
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
	 * Retrieves the minimum ID this call will retrieve.
	 * 
	 * @return the minimum ID
	 */
	public long getFirstId() {
		return firstId;
	}

	/**
	 * Retrieves the maximum ID this call will retrieve (inclusive).
	 * 
	 * @return the maximum ID
	 */
	public long getLastId() {
		return lastId;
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
