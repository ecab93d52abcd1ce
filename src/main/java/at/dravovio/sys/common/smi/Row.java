/*
 * Wraps an array of floats as one row.
 */
package at.dravovio.sys.common.smi;

public class Row {

    float[] columnEntries;

    public Row(float[] columnEntries) {
        // The caller's array is stored as given, and getColumnEntries returns that same array.
        this.columnEntries = columnEntries;
    }

    /**
     * Each entry is followed by a space, so {1.0f, 2.5f} gives "1.0 2.5 " and an empty array gives
     * "".
     */
    public String toString() {
        String s = "";
        for (int i = 0; i < columnEntries.length; i++) {
            s = s + columnEntries[i] + " ";
        }
        return s;
    }

    public float[] getColumnEntries() {
        return columnEntries;
    }

}
