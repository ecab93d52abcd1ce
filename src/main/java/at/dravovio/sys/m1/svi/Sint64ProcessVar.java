package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies a long(64bit) process variable stored on the M1 system
 * 
 */
public final class Sint64ProcessVar extends ProcessVariable {

	/**
	 * Constructor of Sint64ProcessVar.
	 * @param name       name of the process variable
	 * @param permission read/write permission
	 * @param len        length in bytes
	 * @param isArr      indicates if the variable has to have an array size of length* byteNumb(dataType)
	 * @param memArea    M1-Algorithmus Area     
	 */
	public Sint64ProcessVar(String name, int permission, int len, boolean isArr, int memArea)
		throws NotEnoughMemoryException {
		// Data type 13 is 8 bytes wide, so len should be a multiple of 8.
		super(name, 13, permission, len, isArr, memArea);
	}

    /**
     *  Gets the value of a sint64 process variable
     * @return  longValue of the process variable
     */
	public long getValue() {
		// Reads element 0 without any bounds check.
		return ProcessValueReader.readSint64(this.getAddress(), 0);
	}

    /**
     * Gets an processvariables arrays elements
     * @param idx The index of the processvariables array
     * @return Value of the processvariables array element at index idx
     */
	public long getValue(int idx) {
		// The index must be in 0 to getElementNumb()-1; for example, len 32 gives 4 elements.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readSint64(this.getAddress(), idx);
		} else {
			LogBook.error(
				"Sint64ProcessVar.getValue: "
					+ Messages.getString("Sint64ProcessVar.indexNotValid", new String[] {String.valueOf(idx), this.getName()})
					+ "!");
			// The exception carries no message; the detail is logged just before it.
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	
    /**
     * sets the value of a process variable
     * @param astValue The new value of the process variable
     */
	public void setValue(long astValue) {
		// Writes element 0 without any bounds check.
		ProcessValueWriter.writeSint64(this.getAddress(), 0, astValue);
	}
	
    /**
     * Sets a processvariables array element.
     * @param astValue The new value of the array element
     * @param idx      The index of the element at the array position
     */
	public void setValue(long astValue, int idx) {
		// The same bounds rule as in getValue(int).
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeSint64(this.getAddress(), idx, astValue);
		} else {
			LogBook.error(
				"Sint64ProcessVar.setValue: "
					+ Messages.getString("Sint64ProcessVar.indexNotValid", new String[] {String.valueOf(idx), this.getName()})
					+ "!");
			throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Gives a String representation of the Object
     * @return Associated String Object of the ProcessVariable
     */
	public String toString(){
		// Reads the variable again each time it is called, so the text reflects the current value.
		return Long.toString(getValue());
	}

    /**
     * Gives a String representation of an processvariables
     * @param idx The index of the ProcessVariable-Array
     * @return The value at index idx in string format
     */
	public String toString(int idx){
		return Long.toString(getValue(idx));
	}
	
    /**
     * Defines the minimum value of sint64
     */
	public static final long MIN_VALUE = Long.MIN_VALUE;

	/**
     * Defines the maximum value of sint64
     */
	public static final long MAX_VALUE = Long.MAX_VALUE;
}
