package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies a short(16bit) process variable stored on the M1 system
 * 
 */
public final class Sint16ProcessVar extends ProcessVariable {

	/**
	 * Constructor of Sint16ProcessVar
	 * @param name       name of the Sint16ProcessVar
	 * @param permission permission of the Sint16ProcessVar
	 * @param len        number of bytes to allocate
	 * @param isArr      indicates if a new array should be created
	 * @param memArea    Algorithmus Area
	 */

	public Sint16ProcessVar(String name, int permission, int len, boolean isArr, int memArea)
		throws NotEnoughMemoryException {
		// Data type 5 is 2 bytes wide, so len should be a multiple of 2.
		super(name, 5, permission, len, isArr, memArea);
	}

    /**
     *  Gets the value of a sint16 process variable
     * @return  shortValue of the process variable
     */
	public short getValue() {
		// Reads element 0 without any bounds check.
		return ProcessValueReader.readSint16(this.getAddress(),0);
	}

    /**
     * Gets an processvariable arrays elements
     * @param idx The index of the processvariables array
     * @return Value of the processvariables array element at index idx
     */
	public short getValue(int idx) {
		// The index must be in 0 to getElementNumb()-1; for example, len 8 gives 4 elements.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readSint16(this.getAddress(),idx);
		} else {
			LogBook.error("Sint16ProcessVar.getValue: "
					+ Messages.getString("Sint16ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
					+ "!");

			// The exception carries no message; the detail is logged just before it.
			throw new ArrayIndexOutOfBoundsException();
		}
	}
	
    /**
     * sets the value of a process variable
     * @param astValue The new value of the process variable
     */
	public void setValue(short astValue) {
		// Writes element 0 without any bounds check.
		ProcessValueWriter.writeSint16(this.getAddress(),0,astValue);
	}

    /**
     * Sets a processvariables array element.
     * @param astValue The new value of the array element
     * @param idx      The index of the elemnt at the array position
     */
	public void setValue(short astValue, int idx) {
		// The same bounds rule as in getValue(int).
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeSint16(this.getAddress(),idx,astValue);
		} else {
			LogBook.error("Sint16ProcessVar.setValue: "
				+ Messages.getString("Sint16ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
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
		return Short.toString(getValue());
	}
        
    /**
     * Gives a String representation of an processvariables
     * @param idx The index of the ProcessVariable-Array
     * @return The value at index idx in string format
     */
	public String toString(int idx){
		return Short.toString(getValue(idx));
	}
	
	
	
    /**
     * Defines the minimum value of sint16
     */
	public static final short MIN_VALUE = Short.MIN_VALUE;

    /**
     * Defines the maximum value of sint16
     */
	public static final short MAX_VALUE = Short.MAX_VALUE;
}
