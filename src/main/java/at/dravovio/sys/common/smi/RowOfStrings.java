/*
 * Wraps a Vector of column values as one row, stored and returned as passed in.
 */
package at.dravovio.sys.common.smi;

import java.util.Vector;

public class RowOfStrings {

    Vector columnEntries;

    public RowOfStrings(Vector columnEntries) {
        this.columnEntries = columnEntries;
    }

    public Vector getColumnEntries() {
        return columnEntries;
    }
}
