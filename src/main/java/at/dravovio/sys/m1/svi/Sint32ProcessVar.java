package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies an int(32bit) process variable stored on the M1 system.
 * 
 */
public final class Sint32ProcessVar extends ProcessVariable {

	/**
	 * Constructor of Sint32ProcessVar
	 * @param name       Name of the Sint32ProcessVar
	 * @param permission Permission of the Sint32ProcessVar (Read/Write)
	 * @param len        number of bytes to allocate
	 * @param isArr      indicates if a new array should be created
     * @param memArea    Algorithmus Area
	 */
	public Sint32ProcessVar(String name, int permission, int len, boolean isArr, int memArea)
		throws NotEnoughMemoryException {
		// Data type 7 is 4 bytes wide, so len should be a multiple of 4.
		super(name, 7, permission, len, isArr, memArea);
	}

    /**
     * Gets the value of a sint32 process variable
     * @return intValue of the process variable
     */

	public int getValue() {
		// Reads element 0 without any bounds check.
		return ProcessValueReader.readSint32(this.getAddress(), 0);
	}

    /**
     * Gets an processvariables arrays element
     * @param idx The index of the elements arrays
     * @return Value of the Array element at index idx
     */
	public int getValue(int idx) {
		// The index must be in 0 to getElementNumb()-1; for example, len 16 gives 4 elements.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readSint32(this.getAddress(), idx);
		} else {
			LogBook.error(
				"Sint32ProcessVar.getValue: "
					+ Messages.getString("Sint32ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");
			// The exception carries no message; the detail is logged just before it.
			throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Sets the value of a process variable
     * @param astValue The new value of the process variable
     */
	public void setValue(int astValue) {
		// Writes element 0 without any bounds check.
		ProcessValueWriter.writeSint32(this.getAddress(), 0, astValue);
	}
	
    /**
     * Sets a processvariables array element
     * @param astValue The new value of the element
     * @param idx      The index of the value at the array
     */
	public void setValue(int astValue, int idx) {
		// The same bounds rule as in getValue(int).
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeSint32(this.getAddress(), idx, astValue);
		} else {
			LogBook.error(
				"Sint32ProcessVar.setValue: "
					+ Messages.getString("Sint32ProcessVar.indexNotValid", new String[] {
				String.valueOf(idx),
				this.getName()})
					+ "!");
			throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Gives a String representation of the ProcessVariable
     * @return Value of the ProcessVariable in String-Format
     */
	public String toString(){
		// Reads the variable again each time it is called, so the text reflects the current value.
		return Integer.toString(getValue());
	}
	
    /**
     * Gives a String representation of the processvariables array
     * @param idx The index of the ProcessVariable-Array
     * @return The associated value at the array idx
     */
	public String toString(int idx){
		return Integer.toString(getValue(idx));
	}

    /**
     * Defines the minimum value of sint32
     */
	public static final int MIN_VALUE = Integer.MIN_VALUE;

    /**
     * Defines the maximum value of sint32
     */
	public static final int MAX_VALUE = Integer.MAX_VALUE;
}
