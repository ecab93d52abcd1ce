package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies a real32(float32) process variable stored on the M1 system.
 * 
 */
public final class Real32ProcessVar extends ProcessVariable {
	/**
	 * Constructor of Real32ProcessVar.
	 * @param name       name of the process variable
	 * @param permission read/write permission
	 * @param len        length in bytes
	 * @param isArr      indicates if the variable has to have an array size of length* byteNumb(dataType)
	 * @param memArea    M1-Algorithmus Area     
	 * @throws NotEnoughMemoryException, if there not enough memory
	 */
	public Real32ProcessVar(String name, int permission, int len, boolean isArr, int memArea)
		throws NotEnoughMemoryException {
		// Data type 8 is 4 bytes wide, so len should be a multiple of 4 to hold whole elements.
		super(name, 8, permission, len, isArr, memArea);
	}

    /**
     * Gets the value of a real32(float32) process variable
     * @return floatValue of the process variable
     */
	public float getValue() {
		// Reads element 0 without any bounds or disposal check.
		return ProcessValueReader.readReal32(this.getAddress(), 0);
	}

    /**
     * Gets an processvariable array Element
     * @param idx The index of the processvariable array
     * @return Value of the processvariable Element at index idx
     */
	public float getValue(int idx) {
		// For a variable that is not a block, only index 0 passes this check.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readReal32(this.getAddress(), idx);
		} else {
			LogBook.error(
				"Real32ProcessVar.getValue: "
					+ Messages.getString("Real32ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");
			// The exception carries no message; the detail goes only to the log.
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	
    /**
     * Sets the value of a processvariable
     * @param astValue The new value of the processvariable
     */
	public void setValue(float astValue) {
		// Writes element 0 without any bounds check.
		ProcessValueWriter.writeReal32(this.getAddress(), 0, astValue);
	}
	
    /**
     * Sets a processvariable array element
     * @param astValue The new value of the element
     * @param idx      The index of the array element
     */
	public void setValue(float astValue, int idx) {
		// The index must be in 0 to getElementNumb()-1; for example, len 12 gives 3 elements, so
		// indices 0..2 are valid.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeReal32(this.getAddress(), idx, astValue);
		} else {
			LogBook.error(
				"Real32ProcessVar.setValue: "
					+ Messages.getString("Sint8ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");
			throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Print out the Value
     * @return The value in string-format
     */
	public String toString(){
		return Float.toString(getValue());
	}
        
    /**
     * Print out a an processvariable array value
     * @param idx The index of the processvariables array
     * @return The value in string-format
     */
	public String toString(int idx){
		return Float.toString(getValue(idx));
	}

    /**
     * Defines the minimum value of real32
     */
	public static final float MIN_VALUE = -Float.MAX_VALUE;
		
	/**
     * Defines the maximum value of real32
     */
	public static final float MAX_VALUE = Float.MAX_VALUE;
}
