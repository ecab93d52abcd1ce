/*
 * Wraps a double array by reference and renders it as text.
 */
package at.dravovio.sys.common.smi;

public class Column {

	double[] rowEntries;

	public Column(final double[] rowEntries) {
		this.rowEntries = rowEntries;
	}

	@Override
	public String toString() {
		// Each value is followed by a space, so {1.0, 2.5} gives "1.0 2.5 " and an empty array
		// gives "".
		String s = "";
		for (int i = 0; i < rowEntries.length; i++) {
			s += rowEntries[i] + " ";
		}
		return s;
	}

	public double[] getRowEntries() {
		return rowEntries;
	}

}
