package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * Provides access to a process variable of type UINT8.
 * See also ProcessVariable.
 * 
 */
public final class Uint8ProcessVar extends ProcessVariable {

	/**
	 * Default constructor.
	 * @param name          The name of the process variable.
	 * @param address       Address The address in the controller
	 *                      variable table.
	 * @param elementNumb   Element number of variable array
	 *                      (1 for single valued).
	 * @param retentive     True if process variable can be saved.
	 * @param flags         Reserved for future.
	 * @exception NotEnoughMemoryException if not enough FPM is free
	 */
    public Uint8ProcessVar(String name, int address, int elementNumb,
    		               boolean retentive,int flags) 
    		throws NotEnoughMemoryException {
        // 2 is the type code passed to ProcessVariable for UINT8.
        super(name,2,address,elementNumb,retentive,flags);
    }
    
    /**
     * Min. value which can be stored.
     */
    public static final short MIN_VALUE = 0;
    
    /**
     * Max. value which can be stored.
     */
    public static final short MAX_VALUE = (1<<8) - 1;
    
    /**
     * Get the process variable value.
     * <br>If the process variable is an array only the first element
     * will be returned.
     */
    public short getValue() {
    	// This overload reads element 0 directly, without the index check in getValue(int).
    	return ProcessValueReader.readUint8(getAddress(),0);
    }
    
    /**
     * Get the process variable value.
     * @param	index   The element index.
     * @return       The process variable value.
     */
    public short getValue(int index) {
    	// An out-of-range index is written to the logbook and then thrown as
    	// ArrayIndexOutOfBoundsException.
    	if(index>=getElementNumb() || index<0) {
    		LogBook.error("Uint8ProcessVar.getValue: "+
    				Messages.getString("Uint8ProcessVar.indexNotValid",
				               new String[]{String.valueOf(index),getName()})+
				               "!");
    		throw new ArrayIndexOutOfBoundsException();
    	}
        return ProcessValueReader.readUint8(getAddress(),index);
    }
    
    /**
     * Set the process variable value.
     * <br>If the process variable is an array only the first element
     * will be set.
     */
    public void setValue(short newVal) {
    	// Writes element 0 directly, without an index check; the range of newVal is not checked
    	// here either.
    	ProcessValueWriter.writeUint8(getAddress(),0,newVal);
    }
    
    /**
     * Set the process variable value.
     * @param   newVal  The new value to overwrite the process variable value.
     * @param	index   The element index.
     * 
     */
    public void setValue(short newVal,int index) {
    	// The index is checked before the write, so an invalid element leaves the controller
    	// unchanged.
    	if(index>=getElementNumb() || index<0) {
    		LogBook.error("Uint8ProcessVar.setValue: "+
    				Messages.getString("Uint8ProcessVar.indexNotValid",
				               new String[]{String.valueOf(index),getName()})+
				               "!");
    		throw new ArrayIndexOutOfBoundsException();
    	}
    	// newVal is passed through unchanged; no check against MIN_VALUE or MAX_VALUE is made
    	// here.
    	ProcessValueWriter.writeUint8(getAddress(),index,newVal);
    }
    
    /**
     * Get the string representation of the process variable value.
     * <br>If the process variable is an array only the first element
     * will be returned.
     */
    public String toString() {
    	// Wraps the short only to format it as decimal text.
    	return new Short(getValue()).toString();
    }
    
    /**
     * Get the string representation of the process variable value.
     * @return          The process variable value as string.
     * @param			index   The element index.
     */
    public String toString(int index) {
    	return new Short(getValue(index)).toString();
    }
    
}
