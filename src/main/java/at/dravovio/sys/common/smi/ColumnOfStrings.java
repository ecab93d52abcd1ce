/*
 * Wraps a raw Vector by reference; the getter returns that same Vector, so changes through either
 * side are shared.
 */
package at.dravovio.sys.common.smi;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class ColumnOfStrings {

	Vector rowEntries;

	public ColumnOfStrings(final Vector rowEntries) {
		this.rowEntries = rowEntries;
	}

	public Vector getRowEntries() {
		return rowEntries;
	}
}
