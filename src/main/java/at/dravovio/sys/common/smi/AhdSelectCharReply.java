package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Retrieves the data of one archive.
 * The archived values are grouped by rows
 * correlating the columns. In contrast to {@link AhdSelectByIdReply}
 * the values are represented as strings instead of floats.
 * 
 *
 */
public class AhdSelectCharReply extends RpcReply {
	private int numColumns;
	private int numRows;
	private int length;
	private long lastId;
	private Vector rows;
	private Vector columns;
	private static final String DELIMITER = ";";

	public AhdSelectCharReply(LeInputStream in) throws IOException {
		super(in);
	}

	/**
	 * Retrieves the number of columns.
	 * 
	 * @return the number of columns
	 */
	public int getNumberOfColumns() {
		return numColumns;
	}
	
	/**
	 * Retrieves the total number of rows.
	 * 
	 * @return the number of rows
	 */
	public int getNumberOfRows() {
		return numRows;
	}

	/**
	 * Retrieves the number of rows fetched.
	 * 
	 * @return number of rows
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Retrieves the last ID fetched.
	 * 
	 * @return the last ID fetched
	 */
	public long getLastId() {
		return lastId;
	}

	/**
	 * Retrieves a vector of all fetched rows.
	 * 
	 * @return a vector of {@link RowOfStrings}
	 */
	public Vector getRows() {
		return rows;
	}

	/**
	 * Retrieves all fetched columns
	 * correlating the fetched rows.
	 * 
	 * @return a vector of {@link ColumnOfStrings}
	 */
	public Vector getColumns() {
		return columns;
	}

	protected void readReply(LeInputStream in) throws IOException {
		rows = new Vector();
		columns = new Vector();

		this.numColumns = in.readLeInt();
		this.numRows = in.readLeInt();
		this.length = in.readLeInt();
		this.lastId = in.readLeLong();

		// With no rows fetched, no string follows the header, and rows and columns stay empty.
		if (length > 0) {
			String responseString = in.readString();
			// Delimiters are returned as tokens so empty fields survive: "a;;b" gives a, "", b,
			// and a leading ";" gives a leading "". A trailing ";" adds nothing.
			StringTokenizer st = new StringTokenizer(responseString, DELIMITER, true);
			List responseList = new ArrayList();
			boolean lastWasDelimiter = true;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.equals(DELIMITER)) {
					if (lastWasDelimiter) responseList.add("");
					lastWasDelimiter = true;
				} else {
					responseList.add(token);
					lastWasDelimiter = false;
				}
			}

			// read all rows
			while (numColumns > 0 && responseList.size() > 0) {
				// read all columns
				Vector rowOfStrings = new Vector();

				// security check: probably fill up list with empty elements until the list
				// contains as
				// many items as the numColumns variable specifies
				while (responseList.size() < numColumns) {
					// Pads only the final short row; with 3 columns and 5 values the second row is
					// the last two values plus one "".
					responseList.add("");
				}

				for (int j = 0; j < numColumns; j++) {
					rowOfStrings.add(responseList.get(0));
					responseList.remove(0);
				}
				rows.add(new RowOfStrings(rowOfStrings));
			}

			// build the columns from the rows read above
			int rowCount = Math.min(length, rows.size());
			// Columns cover at most length rows, so rows beyond the announced count stay in rows
			// but not in columns. A zero or negative column count builds no rows or columns.
			for (int i = 0; i < numColumns; i++) {
				Vector entries = new Vector();
				for (int j = 0; j < rowCount; j++) {
					entries.add(((RowOfStrings)rows.get(j)).getColumnEntries().get(i));
				}
				
				columns.add(new ColumnOfStrings(entries));
			}
		}
	}
}
