package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * The SVI datatype SINT8 (signed 8 Bit).
 */
public final class Sint8SviVar extends SviVariable {
    private static final Category logger = Category.getInstance(Sint8SviVar.class);
    private byte value[];

/** The minimum value of a datatype. */
    public final static byte MIN_VALUE = Byte.MIN_VALUE;
/** The maximum value of a datatype. */
    public final static byte MAX_VALUE = Byte.MAX_VALUE;

/** Creates a new Sint8SviVar instance. */
    public Sint8SviVar(String varName, int format, int length) {
	super(varName, format, length);
	// The array is sized once from format and length, so later reads and writes never grow it.
	value = new byte[getElementNumb()];
    }

/** Reads the variable. */
    public void readFrom(LeInputStream dis, int length) throws IOException,
							       M1Exception {
        // A payload longer than the declared length is rejected before anything is consumed from
        // the stream.
        if (len < length) {
	    String errMsg = "Sint8SviVar.readFrom: "+ 
		Messages.getString("Sint8SviVar.readFrom", new String[] {getName(),
								 String.valueOf(length),
								 String.valueOf(len)});
	    logger.error(errMsg);
	    throw new SviException(errMsg);
	}

	int elemNumb = 0;
	// The low five format bits select the datatype; for SINT8 this yields one byte per element.
	int minGrpLen  = getDataTypeLength(getFormat() & 0x1f);
	// The element count follows the received length, not the declared one, so a shorter payload
	// fills only the leading elements.
	elemNumb = getElementNumbOfLength(length);
	for (int i=0; i< elemNumb; i++) {
	    value[i] = (byte)dis.read();
	}
	// For example, 5 elements give 5 bytes, rounded up to 8, so 3 filler bytes are skipped.
	int numberBytes = elemNumb * minGrpLen;
	// Skip the filler bytes up to the next multiple of 4
	dis.skip((numberBytes + 3 & 0xfffc) - numberBytes);
    }

/**
*Writes the value of this SviVariable to the OutputStream as an array of
*bytes. 
*Writes the current value of this SviVariable to the OutputStream as an array of 
*bytes and adds filler bytes making sure that the total number of bytes written
*is divisible by 4.
*@return The number of bytes actually written.
*/     
    public int writeTo (LeOutputStream dos) throws IOException {
	int elemNumb = 0;
	int minGrpLen  = getDataTypeLength(getFormat() & 0x1f);
	elemNumb = getElementNumb();

	for (int i=0; i < elemNumb; i++) {
	    dos.writeByte(value[i]);
	}
	int numberBytes = elemNumb * minGrpLen;
	// Writes zero bytes until the total is a multiple of 4, e.g. 6 bytes of data get 2 fillers.
	for (int i=0; i < (numberBytes + 3 & 0xfffc) - numberBytes; i++) {
	    dos.writeByte(0);
	}

	// This equals the padded size, e.g. 6 becomes 8.
	return numberBytes + (numberBytes + 3 & 0xfffc) - numberBytes;
    }


/**
*Gets a clone of this Sint8SviVar.
*@return the clone of this variable
*@see java.lang.Object#clone Object.clone
*@exception CloneNotSupportedException declared by the base class
*/
    public Object clone() throws CloneNotSupportedException {
	Sint8SviVar sviVar = new Sint8SviVar(getName(), getFormat(), getLen());
	sviVar.setSviAddress(getSviAddress());
	// The copy from getValues keeps the clone from sharing the original's array.
	sviVar.setValues(getValues());
	sviVar.setVariableDescription(getVariableDescription());
	return sviVar;
    }

/**
*Gets the value of the Sint8SviVar for single variables.
*@return the value
*/	
    public byte getValue() {
	return value[0];
    }

/**
*Gets the value of the Sint8SviVar for array variables.
*@param index The index of the member of the array.
*@return the value
*/	
    public byte getValue(int index) {
	return value[index];
    }

/**
*Sets the value of the Sint8SviVar (used for single variables).
*@param value the value to set
*/
    public void setValue(byte value) {
	this.value[0] = value;
    }
    
/**
*Sets the value of the Sint8SviVar.
*(used for array variables).
*@param index Index of the element
*@param value The value to set
*/	
    public void setValue(byte value, int index) {
	this.value[index] = value;
    }
    
/**
*Gets the values of the Sint8SviVar.
*@return all values of this variable as a byte array.
*/	
    public byte[] getValues() {
	// A copy is returned, so callers cannot change the internal array through it.
	byte valuesCopy[] = new byte[value.length];
	System.arraycopy(value, 0, valuesCopy, 0, value.length);
	return valuesCopy;
    }
    
/**
*Sets the values of this Sint8SviVar.
*@param newValues The values to set
*/	
    public void setValues(byte[] newValues) {
	// Extra input values are ignored and missing ones leave existing elements unchanged.
	System.arraycopy(newValues, 0, value, 0, Math.min(value.length, 
							  newValues.length));
    }

/**
*Gets a string representation of this SviVariable.
*@return a string representation of this SviVariable
*/
    public String toString() {
	// The byte is shown as a signed decimal, so -1 prints as "-1".
	return Short.toString(value[0]);
    }

/**
*Gets a string representation of this SviVariable.
*@param index Index of the element
*@return a string representation of this SviVariable
*/
    public String toString(int index) {
	return Short.toString(value[index]);
    }

/**
*Gets a string representation of this SviVariable in Hex.
*@return a string representation of this SviVariable in Hex
*/
    public String toHexString() {
	// A negative byte is sign-extended, e.g. -1 gives "ffffffff", cut below to its last two digits
	// "FF".
	String retStr = Integer.toHexString(new Byte(value[0]).intValue());
        retStr = retStr.toUpperCase();
        // Positive values under 16 stay one digit, e.g. 5 gives "0x5".
        if (retStr.length() > 2) {
	    retStr = retStr.substring(retStr.length()-2);
	}
        return "0x" + retStr;
    }

/**
*Gets a string representation of this SviVariable in Hex.
*@param index Index of the element
*@return a string representation of this SviVariable in Hex
*/
    public String toHexString(int index) {
	String retStr = Integer.toHexString(new Byte(value[index]).intValue());
        retStr = retStr.toUpperCase();
        if (retStr.length() > 2) {
	    retStr = retStr.substring(retStr.length()-2);
	}
        return "0x" + retStr;
    }

/**
*Gets the max value of this SVI Variable.
*@return max value
*/
    public String getMaxValue() {
	return Short.toString(MAX_VALUE);
    }

/** Gets the min value of this SVI Variable.
*@return min value
*/
    public String getMinValue() {
	return Short.toString(MIN_VALUE);
    }

/**
*Parses a string to get the byte value from it and sets it as the SviVariables
*current value at the given index.
*@param newValue A string representing a number. 
*@param index Index of the element
*@exception NumberFormatException If the string cannot be parsed correctly
*/	
    public void parseValue(String newValue, int index) {
	// Input outside -128..127 or non-numeric text throws NumberFormatException.
	setValue(Byte.parseByte(newValue), index);
    }
}
