package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * A string variable stored as a byte block, with one extra byte reserved for a terminating zero.
 */
public final class StringProcessVar extends ProcessVariable {
    
    
    /**
     * Constructor of StringProcessVar.
     * @param name       name of the process variable
     * @param permission read/write permission
     * @param len        length in bytes
     * @param memArea    M1-Algorithmus Area     
     */
	public StringProcessVar(String name, int permission, int len, int memArea) throws NotEnoughMemoryException {
		// One byte is added for the terminator, and the block flag is always set, so this.len is
		// the capacity plus 1.
		super(name, 10, permission, len + 1, true, memArea);
	}

    /**
     * Gets the value of a sqrting process variable
     * @return strValue of the process variable
     */	
	public String getValue() {
		// Reads all this.len bytes, including the terminator and any unused zero bytes, and
		// decodes the bytes before the first zero with the platform charset.
		byte data[] = ProcessValueReader.readStream(this.getAddress(), this.len);
		int n = 0;
		while (n < data.length && data[n] != 0) {
			n++;
		}
		return new String(data, 0, n);
	}
	
	/**
     * Sets the value of a process variable
     * @param astValue The New Value
     */
	public void setValue(String astValue) {
		// Java zero-fills new arrays, so the bytes after the text are already 0.
		byte buffer[] = new byte[this.len];
		// Uses the platform default charset, so the byte count can differ from the character
		// count.
		byte b[] = astValue.getBytes();
		// this.len already includes the terminator slot, so the text must be shorter than this.len
		// bytes.
		if (b.length >= this.len) {
			LogBook.error(
				"StringProcessVar.setValue: "
					+ Messages.getString(
						"StringProcessVar.tooLong", new String[] { String.valueOf(buffer.length), this.getName()})
					+ "!");

			throw new ArrayIndexOutOfBoundsException();
		}
		for (int i = 0; i < b.length; i++) {
			buffer[i] = b[i];
		}
		// Writes the terminator at the last index of the buffer.
		buffer[this.len - 1] = 0;
		// The whole buffer is written, so any text left from an earlier, longer value is
		// overwritten with zeros.
		ProcessValueWriter.writeStream(this.getAddress(), buffer.length, buffer);
	}

    /**
     * Print out the Value
     * @return The value in string-format
     */
	public String toString(){
		return getValue();
	}
    
    /**
     * Print out an array value
     * @param idx The index of the array.
     * @return The value in string-format
     */    
	public String toString(int idx){
		// A string is a single value, so idx is ignored.
		return getValue();
	}
}
