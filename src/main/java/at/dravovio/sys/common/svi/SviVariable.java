package at.dravovio.sys.common.svi;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.svi.desc.SviVariableDescription;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.SviConstants;

import java.io.IOException;

/**
 * Abstract base class for all types of SVI Variables (SINT8, UINT32, ...)
 */
public abstract class SviVariable implements SviConstants, Cloneable {
    private long sviAddress;// the SVI address of the variable
    private String name; // the SVI name of the variabel in module/varName
    private String varName; // the SVI name of the variable 
    private String modName; // the SVI module name
    private int format;
    protected int len;
    private Object userDefObject;
    private int sviAddressState = 0;
    private SviVariableDescription description = null;
    private static long SERVICE_FLAG = 0x40000000; 
    private boolean isOnlyOffline = false;
    private boolean isServiceVariable = false;

/** Creates a new SviVariable instance. */
    public SviVariable (String varName, int format, int len) {
	// A name "mod/var" splits into module "mod" and variable "var"; without a slash the module is
	// empty.
	this.len = len;
	this.name = varName;
        int posSlash = varName.indexOf("/");
        if (posSlash >= 0) {
	    this.modName = varName.substring(0, posSlash);
	    // A trailing slash leaves an empty variable name.
	    if (varName.length() > posSlash+1) {
		this.varName = varName.substring(posSlash+1);
	    } else {
		this.varName = "";
	    }
	} else {
	    this.varName = varName;
	    this.modName = "";
	}
	this.format = format;
	// -1 marks an address that is not yet known, as in setSviAddressInvalid.
	this.sviAddress = -1;
    }

/**
* Creates a copy of this SviVariable.
* Subclasses must implement this method. 
*    
* @return a object clone of the SviVariable
* @exception CloneNotSupportedException the clone operation failed
*/
    public abstract Object clone() throws CloneNotSupportedException;

/**
*Gets the SviVariables name.
*@return The name of the clientvariable object.
*/
    public String getName() {
        return name;
    }

/**
*Gets the variableName of the SVI Variable.
*@return The Name of the client variable in the SVI runtime 
*/
    public String getVariableName() {
	return varName;
    }

/**
*Gets the moduleName of the SVI Variable.
*@return The Name of the client variables' module in the SVI runtime 
*/
    public String getModuleName() {
	return modName;
    }

/**
*Gets the format (format of length and datatype) of the Variable.
*@return The format the SviVariable gets transfered to the SVI runtime.
*/
    public int getFormat() {
        return format;
    }

/**
*Gets the length of a datatype.
*@param dataType The datatype
*@return the length of the datatype in bytes
*/
    public static int getDataTypeLength(int dataType) {
        // Returns the element size in bytes; unknown datatypes default to 1.
        switch (dataType) {
	case 1: case 2: case 3: case 9:
	case 10: case 11: case 16: case 42: return 1;
	case 4: case 5: return 2;
	case 6: case 7: case 8: return 4;
	case 12: case 13: case 14: return 8;
	default: return 1;
	}
    }

/**
*Get the length of this variable in bytes.
*@return the length of this variable in bytes
*/
    public int getLen() {
        return len;
    }

/**
*Sets the SVI address of this variable.
*@param newAddr the new SVI address.
*/
    public void setSviAddress(long newAddr) {
        sviAddress = newAddr;
	// Address -1 is never a service variable, even though all its bits are set.
	isServiceVariable = 
	    newAddr != -1 && (newAddr & SERVICE_FLAG) == SERVICE_FLAG;
    }

/**
*Clears the top byte of the SVI address or sets the service flag.
*@param clear If true clear the top byte, if false set the service flag
*/
    public void setReadValueFromShadow(boolean clear) {
	// Clearing the top byte also clears the service flag bit 0x40000000, but isServiceVariable is
	// not updated here.
	if (clear) {
	    // Clear the top address byte
	    sviAddress &= ~0xFF000000L;
	} else {
	    // Set the service flag
	    sviAddress |= SERVICE_FLAG;
	}
    }
    
/** Marks the SVI address as invalid. */
    public void setSviAddressInvalid() {
	sviAddress = -1;
    }

/**
*Sets the format (format of length and datatype) of the Variable.
*@param format the format the SviVariable gets transfered to the SVI runtime.
*/
    public void setFormat(int format) {
        this.format = format;
    }

/**
*Sets the length of this SviVariable in bytes.
*@param len The length the SviVariable gets transfered to the SVI runtime.
*/
    public void setLength(int len) {
        this.len = len;
    }


/**
*Get the SVI address of this variable.
*@return the the SVI address.
*/
    public long getSviAddress() {
        return sviAddress;
    }

/**
 * Write length and contents of this variable to supplied stream.
 * @param dos the stream to be written to
 * @return the number of bytes written
 * @exception IOException if something goes wrong while writing to the stream
 */
    public abstract int writeTo (LeOutputStream dos) throws IOException;

/**
*Reads the value of this SviVariable from the InputStream.
*@param dis The DataInputStream that will be read from. It assumes that the
*stream is already positioned at the start of the expected data.
*@param length Length of the expected value in bytes
*@exception M1Exception when there is a problem while reading from the stream
*@exception IOException in case of problems with the inputstream
*/
    public abstract void readFrom(LeInputStream dis, int length)
	throws IOException, M1Exception;

/**
*Gets the user defined object associated with this variable.
*@return the userDefObject
*/
    public Object getUserDefObject() {
        return userDefObject;
    }

/**
*Sets the user defined object associated with this variable.
* It can be used to hold a anything that the user can be used in
* some form of user definned way.
*@param userDefObject the userDefObject to set
*/
    public void setUserDefObject(Object userDefObject) {
        this.userDefObject = userDefObject;
    }

/**
*Get the numer of Elements of the SVIVariable
*@return the number of the elements 
*/
    public int getElementNumb() {
	// Bit 0x20 marks a block, e.g. an 8-byte block of 2-byte elements has 4 elements; a non-block
	// always has 1.
	if ((format & 0x20) == 0x20){
            // getDataTypeLength never returns 0 or less, so this guard never triggers.
            if (getDataTypeLength(format & 0x1f) <= 0) return 0;
	    return len / getDataTypeLength(format & 0x1f);
	} else {
	    return 1;
	}
    }

/**
*Get the numer of Elements of the given length. Length != SVIVariable length!
*@return the number of the elements 
*/
    public int getElementNumbOfLength(int newPackLength) {
	// Same rule as getElementNumb, applied to a received length such as a read payload.
	if ((format & 0x20) == 0x20){
            if (getDataTypeLength(format & 0x1f) <= 0) return 0;
	    return newPackLength / getDataTypeLength(format & 0x1f);
	} else {
	    return 1;
	}
    }

/**
*Gets the SVI datatype of this SviVariable.
*@return the datatype
*/
    public int getDataType() {
	return format & 0x1f;
    }

/**
*Gets the readable Flag of this SviVariable.
*@return true = readable/ false = not readable
*/
    public boolean isReadable() {
	// Bit 0x40 is the readable flag, and bit 0x80 below is the writable flag.
	if ((format & 0x40) == 0x40){
	    return true;
	} else {
	    return false;
	}
    }

/**
*Gets the writeable Flag of this SviVariable.
*@return true = writeable/ false = not writeable
*/
    public boolean isWritable() {
	if ((format & 0x80) == 0x80)
	    return true;
	else
	    return false;
    }

/**
*Gets the block flag of this SviVariable.
*@return true = block/ false = not a block
*/
    public boolean isBlock() {
	if ((format & 0x20) == 0x20) {
	    return true;
	} else {
	    return false;
	}
    }

/**
*Gets a string representation of this SviVariable.
*@return a string representation of this SviVariable
*/
    public abstract String toString();

/**
*Gets a string representation of this SviVariable.
*@param index Index of the element
*@return a string representation of this SviVariable
*/
    public abstract String toString(int index);

/**
*Gets a hexadecimal string representation of this SviVariable.
*@return a string representation of this SviVariable in Hex
*/
    public abstract String toHexString();

/**
*Gets a hexadecimal string representation of this SviVariable.
*@param index Index of the element
*@return a string representation of this SviVariable in Hex
*/
    public abstract String toHexString(int index);


/**
*Gets the max value of this SVI Variable.
*@return max value
*/
    public abstract String getMaxValue();

 /**
* Gets the min value of this SVI Variable.
*@return min value
*/
    public abstract String getMinValue();


/** Is the passed value equal to the min value of the data type? */
    public boolean isDataTypeMinValue(String value) {
	// The comparison is exact text, so "-128" matches and "-0128" does not.
	if (getMinValue().equals(value)) {
	    return true;
	} else {
	    return false;
	}
    }
/** Is the passed value equal to the max value of the data type? */
    public boolean isDataTypeMaxValue(String value) {
	if (getMaxValue().equals(value)) {
	    return true;
	} else {
	    return false;
	}
    }

/** Gets the SVI Address stati of the SviVariable. */
    public int getSVIAddressState() {
	return sviAddressState;
    }

/** Sets the SVI Address stati of the SviVariable. */
    public void setSVIAddressState(int state) {
	sviAddressState = state;
    }


/**
*Parses a string and sets it as the SviVariables current value of the
*first element.
*@param newValue A string representing the value. 
*@exception NumberFormatException If the string cannot be parsed correctly
*/	
    public void parseValue(String newValue) throws NumberFormatException {
	// Subclasses decide how the index is used; StringSviVar ignores it.
	parseValue(newValue, 0);
    }
    
/**
*Parses a string and sets it as the SviVariables current value of the
*given element.
*@param newValue A string representing the value. 
*@param index Index of the element
*@exception NumberFormatException If the string cannot be parsed correctly
*/	
    public abstract void parseValue(String newValue, int index) 
    throws NumberFormatException;  
    
/**
*Gets the variable description.
*@return the variable description
*/
    public SviVariableDescription getVariableDescription() {
	return description;
    }

/**
*Sets the variable description.
* @param description The description to set
*/
    public void setVariableDescription(SviVariableDescription description) {
	this.description = description;
    }

/** Gets the Service Variable Flag. */
    public boolean isServiceVariable() {
	return isServiceVariable;
    }


/** Gets the Flag whether the Variable exists in offline Variable Creation. */
    public boolean isOnlyOffline() {
	return isOnlyOffline;
    }
/** Sets the Flag whether the Variable exists in offline Variable Creation. */
    public void setOnlyOffline(boolean set) {
	isOnlyOffline = set;
    }
}
