package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies a char(8bit) process variable stored on the M1 system.
 * 
 */
public final class Sint8ProcessVar extends ProcessVariable {

	/**
	 * Constructor of Sint8ProcessVar
	 * @param name       name of the  Sint8ProcessVar
	 * @param permission permission of the  Sint8ProcessVar(read/write)
	 * @param len        number of bytes to allocate
	 * @param dimension  indicates if a new array should be created
	 * @param memArea    Algorithmus Area
	 */
	 public Sint8ProcessVar(String name, int permission, int len, boolean dimension, int memArea)
		throws NotEnoughMemoryException {
		// Data type 3 is 1 byte wide, so the element count equals len when the block flag is set.
		super(name, 3, permission, len, dimension, memArea);
	}

    /**
     * Gets the value of a sint8 process variable
     * @return byteValue of the process variable
     */
	public byte getValue() {
		// Reads element 0 without any bounds check.
		return ProcessValueReader.readSint8(this.getAddress(), 0);
	}

    /**
     *  Gets an processvariable arrays elements
     * @param idx The index of the elements arrays
     * @return Value of the Array element at index idx
     */
	public byte getValue(int idx) {
		// The index must be in 0 to getElementNumb()-1; with the block flag set, len 10 gives
		// indices 0..9.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readSint8(this.getAddress(), idx);
		} else {
			LogBook.error(
					"Sint8ProcessVar.getValue: "
						+ Messages.getString("Sint8ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName() })
						+ "!");
			// The exception carries no message; the detail is logged just before it.
			throw new ArrayIndexOutOfBoundsException();
		}	
	}
	
    /**
     * Sets the value of a process variable
     * @param astValue The new value of the process variable
     */
	public void setValue(byte astValue) {
		// Writes element 0 without any bounds check.
		ProcessValueWriter.writeSint8(this.getAddress(), 0, astValue);
	}

    /**
     * Sets a processvariables array element
     * @param astValue The new value of the element
     * @param idx      The index of the value at the array
     */
	public void setValue(byte astValue, int idx) {			
		// The same bounds rule as in getValue(int).
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeSint8(this.getAddress(), idx, astValue);
		} else {
			LogBook.error(
					"Sint8ProcessVar.setValue: "
						+ Messages.getString("Sint8ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
						+ "!");
				throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Gives a String representation of the ProcessVariable
     * @return Value of the ProcessVariable in String-Format
     */
	public String toString(){
		// Widening to short keeps the sign, so a byte of -5 prints as "-5".
		return Short.toString((short)getValue());
	}
        
    /**
     * Gives a String representation of the processvariables array
     * @param idx The index of the ProcessVariable-Array
     * @return The associated value at the array idx
     */
	public String toString(int idx){
		return Short.toString((short)getValue(idx));
	}
		
    /**
     * Defines the minimum value of sint8
     */
	public static final byte MIN_VALUE = Byte.MIN_VALUE;
	
	/**
     * Defines the maximum value of sint8
     */
	public static final byte MAX_VALUE = Byte.MAX_VALUE;
}
