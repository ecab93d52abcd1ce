package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.SviConstants;
import at.dravovio.sys.m1.util.LogBook;
import at.dravovio.sys.m1.util.M1System;

/**
 * 
 * This is the base class for all process variables on the M1 System.
 * 
 *
 */
public abstract class ProcessVariable implements SviConstants {
    /**
     * This is the allocated size in bytes, not the element count; subclasses read it directly.
     */
    protected int len;
    private String name;
    /**
     * Bit layout: the low 5 bits hold the data type, 0x20 is the block (array) flag, 0x40 means
     * readable and 0x80 means writable.
     */
    private int format;
    private int address;

    /**
     * Constructor of ProcessVariable
     * @param name       name of the process variable
     * @param dataType   type of the variable
     * @param permission read/write permission
     * @param len        length in bytes
     * @param isArr      indicates if the variable has to have an array size of length* byteNumb(dataType)
     * @param memArea    Algorithmus Area     
     * @throws NotEnoughMemoryException
     */
    public ProcessVariable(
		String name,
		int dataType,
		int permission,
		int len,
		boolean isArr,
		int memArea)
		throws NotEnoughMemoryException {
		
		// This relies on the permission bits lying above the 5-bit type field; overlapping bits
		// would corrupt the data type.
		int i3 = dataType | permission;
		if (isArr){
			// block flag
			i3 = i3 | 0x20;
		}
		// The fields are set before the allocation check, so the log message and the exception can
		// name the variable.
		this.len = len;
		this.name = name;
		this.format = i3;
		// An address of 0 means the allocation failed, and it also marks a disposed variable.
		this.address = M1System.memPAlloc(len,memArea);
		if (this.address == 0) {
			String msg =
				"ProcessVariable.ProcessVariable: "
					+ Messages.getString("ProcessVariable.notEnoughMemory", new String[] { name, String.valueOf(memArea)});
			LogBook.error(msg);
			throw new NotEnoughMemoryException(msg);
		} 
    }

    /**
     * Gets the name of the process variable.
     * @return The name of the variable
     */
    public String getName() {
		return this.name;
    }

    /**
     * Gets the format of the data.
     * e.g.: readable, writable, dataType, char/hex-decoded, ...
     * @return format bits
     */
    public int getFormat() {
		return format;
    }

    /**
     * Gets the byte number of the given dataType
     * @param dataType  dataType
     * @return byte number
     */
    public static int getDataTypeLength(int dataType) {
 	// Maps a data type code to its element size in bytes. Unknown codes give 0, so a caller must
 	// not divide by the result without checking it.
 	switch (dataType) {
	    case 1 :
	    case 2 :
	    case 3 :
		case 9 :
		case 10 : 
		case 11 :
		case 42 :
			return 1;
	
	    case 4 :
	    case 5 :
			return 2;
	
	    case 6 :
	    case 7 :
	    case 8 :
			return 4;
	
	    case 12 :
	    case 13 :
	    case 14 :
			return 8;
	
	    default :
			break;
	}
		return 0;
    }

    /**
     * Gets the set length of the variable.
     * @return ProcessVariable Length
     */
    public int getLen() {
		return this.len;
    }

    /**
     * Gets the number of ProcessVariable Elements in an array
     * @return ProcessVariable Elements
     */
    public int getElementNumb() {
		// A variable that is not a block always counts as a single element, whatever its length.
		if ((this.format & 0x20) != 0x20) {
			return 1;
		} else {
			// Element count is bytes divided by element size; for example, 16 bytes of an 8-byte
			// type give 2 elements. A type with size 0 here would throw ArithmeticException.
			return this.len / SviVariable.getDataTypeLength(this.format & 0x1f);
		}
    }

    /**
     * Gets the ProcessVariable DataType
     * @return DataType
     */
    public int getDataType() {		
		return (this.format & 0x1f);
    }

    /**
     * Checks the read Permission of the ProcessVariable
     * @return ProcessVariable read Permission
     */
    public boolean isReadable() {
		if ((this.format & 0x40) == 0x40) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Checks the write Permission of the ProcessVariable
     * @return ProcessVariable write Permission
     */
    public boolean isWritable() {
		if ((this.format & 0x80) == 0x80) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * Checks the Block of the ProcessVariable
     * @return ProcessVariable Block Permission
     */
    public boolean isBlock() {
		if ((this.format & 0x20) == 0x20) {
			return true;
		} else {
			return false;
		}
	}
    
    
    /**
     * creates a String Object out of the Data of the ProcessVariable
     * NOTE: This method has 2 or more variations depending on the 
     * process variable type      
     * @return ProcessVariable Value String
     */
    public abstract String toString();
    
    /** creates a String Object out of the Data of the ProcessVariable array 
     * NOTE: This method has 2 or more variations depending on the 
     * process variable type 
     * @param idx Index of the ProcessVariable element
     * @return ProcessVariable Value String
     */
    public abstract String toString(int idx);

    /**
     * Gets the address of the ProcessVariable
     * @return address
     */
    public int getAddress() {
		return this.address;
    }

    /**
     * Disposes the ProcessVariable.
     */
    public void dispose() {
	// The address is cleared after freeing, so later reads and writes get address 0 rather than
	// the old block.
	M1System.memFree(this.address);
	this.address = 0;
    }

}
