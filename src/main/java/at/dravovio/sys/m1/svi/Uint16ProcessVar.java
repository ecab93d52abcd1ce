package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies an unsigned short(16bit) process variable stored on the M1 system.
 * 
 */
public final class Uint16ProcessVar extends ProcessVariable {
	/**
	 * Constructor of Uint16ProcessVar
	 * @param name       name of the  Uint16ProcessVar  
	 * @param permission permission of the Uint16ProcessVar(read/write)
	 * @param len        number of bytes to allocate
	 * @param dimension  indicates if a new array should be created
     * @param memArea    Algorithmus Area
	 */
	public Uint16ProcessVar(String name, int permission, int len, boolean dimension, int memArea)
		throws NotEnoughMemoryException {
		// Data type 4 is 2 bytes wide, so len should be a multiple of 2.
		super(name, 4, permission, len, dimension, memArea);
	}

	
    /**
     * Gets the value of an uint16 process variable
     * @return uintValue of the process variable
     */
	public int getValue() {
		// Reads element 0 without any bounds check.
		return ProcessValueReader.readUint16(this.getAddress(), 0);
	}

    /**
     * Gets an  processvariable arrays elements
     * @param idx The index of the elements arrays
     * @return Value of the Array element at index idx
     */
	public int getValue(int idx) {
		// The index must be in 0 to getElementNumb()-1; for example, len 8 gives 4 elements.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readUint16(this.getAddress(), idx);
		} else {
			LogBook.error(
				"Uint16ProcessVar.getValue: "
					+ Messages.getString("Uint16ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");
			// The exception carries no message; the detail is logged just before it.
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	
    /**
     * Sets the value of the given process variable
     * @param astValue The new value of the process variable
     */
	public void setValue(int astValue) {
		// The value is not checked against MIN_VALUE and MAX_VALUE before it is passed to the
		// native call.
		ProcessValueWriter.writeUint16(this.getAddress(), 0, astValue);
	}

   /**
     * Sets a processvariables array element
     * @param astValue The new value of the element
     * @param idx      The index of the value at the array
     */
	public void setValue(int astValue, int idx) {
		// The same bounds rule as in getValue(int).
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeUint16(this.getAddress(), idx, astValue);
		} else {
			LogBook.error(
				"Uint16ProcessVar.setValue: "
					+ Messages.getString("Uint16ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");
			throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Gives a String representation of the ProcessVariable
     * @return Value of the ProcessVariable in String-Format
     */
	public String toString(){
		// The value is held as an int, so it always prints as a non-negative number.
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
     * Defines the minimum value of uint16
     */
	public static final int MIN_VALUE = 0;
	
	/**
     * Defines the maximum value of uint16
     */
	public static final int MAX_VALUE = 0xFFFF;
}
