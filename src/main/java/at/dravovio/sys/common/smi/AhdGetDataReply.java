package at.dravovio.sys.common.smi;

import java.util.Vector;

/**
 * Contains the data of one archive.
 * The archived values are grouped by rows
 * correlating the columns.
 * 
 *
 */
public class AhdGetDataReply extends RpcReply {
	private Vector rows;
	private Vector columns;
	private long lastId;
	
	/**
	 * Built from already decoded vectors rather than a stream; the counts below are taken from the
	 * vector sizes, so a null vector fails on those calls.
	 */
	public AhdGetDataReply(Vector rows, Vector columns, long lastId) {
		this.rows = rows;
		this.columns = columns;
		this.lastId = lastId;
	}

	/**
	 * Retrieves a vector of all rows;
	 * 
	 * @return a vector of {@link Row}
	 */
	public Vector getRows() {
		return rows;
	}

	/**
	 * Retrieves a vector of all columns;
	 * 
	 * @return a vector of {@link Column}
	 */
	public Vector getColumns() {
		return columns;
	}

	/**
	 * Retrieves the number of rows.
	 * 
	 * @return the number of rows
	 */
	public long getNumberOfRows() {
		return rows.size();
	}	
	
	/**
	 * Retrieves the number of columns.
	 * 
	 * @return the number of columns
	 */
	public long getNumberOfColumns() {
		return columns.size();
	}

	/**
	 * Retrieves the last ID parsed.
	 * 
	 * @return the last ID
	 */
	public long getLastId() {
		return lastId;
	}	

}
