package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Retrieves the data of one archive.
 * The archived values are grouped by rows
 * correlating the columns.
 * 
 *
 */
public class AhdSelectByIdReply extends RpcReply {
	private int numColumns;
	private int numRows;
	private int length;
	private long lastId;
	private Vector rows;
	private Vector columns;

	public AhdSelectByIdReply(LeInputStream in) throws IOException {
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
	 * @return a vector of {@link Row}
	 */
	public Vector getRows() {
		return rows;
	}

	/**
	 * Retrieves all fetched columns
	 * correlating the fetched rows.
	 * 
	 * @return a vector of {@link Column}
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
		// The header is 20 bytes: three ints then an 8-byte ID. Only length drives the loops;
		// numRows is stored as reported.
		this.lastId = in.readLeLong();

		// Rejecting negative dimensions before any loop keeps the array sizes valid.
		if (numColumns < 0 || length < 0) {
			throw new IOException("Invalid reply dimensions: " + numColumns + " columns, " + length + " rows");
		}

		// read all rows
		for (int i = 0; i < length; i++) {
			// read all columns
			float [] values = readFloats(in, numColumns);
			
			rows.add(new Row(values));
		}

		// build the columns from the rows read above
		for (int i = 0; i < numColumns; i++) {
			// Transposes rows into columns, widening each float to double.
			double [] entries = new double[length];
			for (int j = 0; j < length; j++) {
				entries[j] = ((Row)rows.get(j)).getColumnEntries()[i];
			}
			
			columns.add(new Column(entries));
		}
	}

	/**
	 * Grows the buffer while reading, so a large announced count allocates only as much as the
	 * stream delivers; a count of 3000 goes 1024, 2048, 3000. Zero yields an empty array.
	 */
	private static float [] readFloats(LeInputStream in, int count) throws IOException {
		float [] values = new float[Math.min(count, 1024)];
		for (int i = 0; i < count; i++) {
			if (i == values.length) {
				values = Arrays.copyOf(values, (int) Math.min((long) count, values.length * 2L));
			}
			values[i] = in.readLeFloat();
		}
		return values;
	}
}
