package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies an unsigned int(32bit) process variable stored on the M1 system. 
 * 
 */
public final class Uint32ProcessVar extends ProcessVariable {

	/**
	 * Constructor of Uint32ProcessVar
	 * @param name       name of the  Uint32ProcessVar
	 * @param permission permission of the Uint32ProcessVar(Read/Write)
	 * @param len        number of bytes to allocate
	 * @param dimension  indicates if a new array should be created
     * @param memArea    Algorithmus Area
	 */
	public Uint32ProcessVar(String name, int permission, int len, boolean dimension, int memArea)
		throws NotEnoughMemoryException {
		// Data type 6 is 4 bytes wide, so len should be a multiple of 4.
		super(name, 6, permission, len, dimension, memArea);
	}

    /**
     * Gets the value of an uint32 process variable
     * @return uint32Value of the process variable
     */
	public long getValue() {
		// Reads element 0 without any bounds check.
		return ProcessValueReader.readUint32(this.getAddress(), 0);
	}

    /**
     * Gets an processvariable arrays element
     * @param idx The index of the elements arrays
     * @return Value of the Array element at index idx
     */
	public long getValue(int idx) {
		// The index must be in 0 to getElementNumb()-1; for example, len 16 gives 4 elements.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readUint32(this.getAddress(), idx);
		} else {
			LogBook.error(
				"Uint32ProcessVar.getValue: "
					+ Messages.getString("Uint32ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");

			// The exception carries no message; the detail is logged just before it.
			throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Sets the value of a process variable
     * @param astValue The new value of the process variable
     */
	public void setValue(long astValue) {
		// The value is not checked against MIN_VALUE and MAX_VALUE before it is passed to the
		// native call.
		ProcessValueWriter.writeUint32(this.getAddress(), 0, astValue);
	}

    /**
     * Sets a processvariables array element
     * @param astValue The new value of the element
     * @param idx      The index of the value at the array
     */
	public void setValue(long astValue, int idx) {
		// The same bounds rule as in getValue(int).
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeUint32(this.getAddress(), idx, astValue);
		} else {
			LogBook.error(
				"Uint32ProcessVar.setValue: "
					+ Messages.getString("Uint32ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");
			throw new ArrayIndexOutOfBoundsException();
		}
	}

        /**
         * Gives a String representation of the ProcessVariable
         * @return Value of the ProcessVariable in String-Format
         */
	public String toString(){
		// The value is held as a long, so it always prints as a non-negative number.
		return Long.toString(getValue());
	}
       
        /**
         * Gives a String representation of the processvariables array
         * @param idx The index of the ProcessVariable-Array
         * @return The associated value at the array idx
         */
	public String toString(int idx){
		return Long.toString(getValue(idx));
	}

    /**
     * Defines the minimum value of uint32
     */
	public static final long MIN_VALUE = 0;

    /**
     * Defines the maximum value of uint32
     */
    public static final long MAX_VALUE = 0xFFFFFFFFL;
}
