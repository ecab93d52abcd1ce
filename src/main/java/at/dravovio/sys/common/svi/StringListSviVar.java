package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;
import java.util.Vector;

/**
 * The SVI datatype for a list of zero-terminated strings of fixed width.
 */
public final class StringListSviVar extends SviVariable {
    private static final Category logger = Category.getInstance(StringSviVar.class);

    /**
     * Holds String elements; its size is the element count reported by getElementNumb.
     */
    private Vector value;
    /**
     * Zero means the per-string width is unknown until the first read derives it.
     */
    private int    width = 0;

/** Creates a new StringListSviVar instance. */
    public StringListSviVar(String varName, int format, int length) {
	super(varName, format, length);
	value = new Vector();
    }

/** Creates a new StringListSviVar instance. */
    public StringListSviVar(String varName, 
                            int format, 
                            int width, 
                            int maxSize) {
	// The declared length is the total bytes, e.g. width 8 and 4 strings give 32.
	super(varName, format, width*maxSize);
	this.width = width;
	value = new Vector();
        initializeVector(value, maxSize);
    }

/** Fills the String Vector with maxSize empty strings. */
    private void initializeVector(Vector value, int maxSize) {
	value.removeAllElements();
        for (int i=0; i<maxSize; i++) {
	    value.add(new String());
	}
    }

/** Reads the variable. */
    public void readFrom(LeInputStream dis, int length) throws IOException,
							       M1Exception {
        // Unlike the numeric types, the received length must match the declared length exactly.
        if (len != length) {
	    String errMsg = "StringListSviVar.readFrom: "+ 
		Messages.getString("StringListSviVar.readFrom", 
				   new String[] {getName(),
						 String.valueOf(length),
						 String.valueOf(len)});
	    logger.error(errMsg);
	    throw new SviException(errMsg);
	}

        byte[] stringBytes = new byte[length];
        dis.read(stringBytes);
        value.removeAllElements();
	if (width == 0) {
	    // Without a known width the stride is taken from the first run of zero terminators in the
	    // data.
	    calculateStringLength(stringBytes);
	}
        // Each slot of width bytes must contain a 0; the text before it becomes the element.
        for (int i=0; i<len/width; i++) {
	    String str = new String(stringBytes, i*width, width);
	    int strLen = str.indexOf(0);
	    if (strLen < 0) {
		// Termination Character 0 not in width-String!
		String errMsg = "StringListSviVar.readFrom: "+ 
		    Messages.getString("StringListSviVar.readFromNoEnd", 
				       new String[] {getName()});
		logger.error(errMsg);
		throw new SviException(errMsg);
	    }
	    value.add(i, str.substring(0, strLen)); // strLen == stringEndCharPos
        }

        // Read the align bytes up to the next multiple of 4
        int skipbytes = 4 - len % 4;
        if (skipbytes < 4) {
            dis.readString(skipbytes);
        }
    }

/**
*Gets a clone of this StringListSviVar.
*@return the clone of this variable
*@see java.lang.Object#clone Object.clone
*@exception CloneNotSupportedException declared by the base class
*/
    public Object clone() throws CloneNotSupportedException {
	// This uses the three-argument constructor, so the width is copied separately.
	StringListSviVar sviVar = new StringListSviVar(getName(), 
						       getFormat(), 
						       getLen());
	sviVar.width = width;
	sviVar.setSviAddress(getSviAddress());
	String[] values = getValues();
	Vector valueVector = new Vector();
        for (int i=0; i<values.length; i++) {
	    valueVector.add(values[i]);
	}
	sviVar.setValue(valueVector);
	sviVar.setVariableDescription(getVariableDescription());
	return sviVar;
    }
    
    /** Takes the position of the first byte after the first terminating 0 as width. */
    private void calculateStringLength(byte[] stringBytes) {
        boolean foundEndChar = false;
        for (int i=0; i<stringBytes.length; i++) {
	    if (stringBytes[i] == 0) {
		foundEndChar = true;
	    } else {
		if (foundEndChar) {
		    width = i;
		    return;
		}
	    }
        }
	// With no such byte the whole buffer is treated as a single string.
	width = stringBytes.length;
    }

/**
*Writes the value of this SviVariable to the OutputStream as an array of
*bytes.
*@return the number of bytes written
*/
    public int writeTo(LeOutputStream dos) throws IOException {
        // Writing needs a width, which comes either from the four-argument constructor or from a
        // previous read.
        if (width == 0) {
	    // String list is not initialized
	    String errMsg = "StringListSviVar.writeTo: "+ 
		Messages.getString("StringListSviVar.notInitialized");
	    logger.error(errMsg);
	    throw new IOException(errMsg);
	}

        for (int i=0; i<value.size(); i++) {
	    // Whenever there is more than one element, the first two must be non-null and non-empty,
	    // otherwise nothing more is written.
	    if (value.size() > 1) {
		String str0 = (String)value.get(0);
		String str1 = (String)value.get(1);
		if (str0 == null || 
		    str1 == null || 
		    str0.equals("") || 
		    str1.equals("")) {
		    String errMsg = 
			"StringListSviVar.writeTo: String " + getName() +
			" : " +
			Messages.getString("StringListSviVar.notEmpty") +
			"!";
		    logger.error(errMsg);
		    throw new IOException(errMsg);
		}
	    }
	    // Each string needs room for its terminator, so its length may be at most width minus one.
	    if (((String)value.get(i)).length()+1 > width) {
		String errMsg = 
		    "StringListSviVar.writeTo: String "+ 
		    getName() + 
		    "["+i+"] " +
		    Messages.getString("StringListSviVar.tooLong");
		logger.error(errMsg);
		throw new IOException(errMsg);
	    }
	    dos.writeString((String)value.get(i));
	    // Pads each slot to exactly width bytes after the string written by writeString.
	    byte[] filler = new byte[width - 1 - 
				    ((String)value.get(i)).length()];
	    dos.write(filler);
	}

        // Write the align bytes up to the next multiple of 4
	dos.write(new byte[(4 - len % 4) % 4]);

	// Reports len rounded up to a multiple of 4, e.g. 30 becomes 32.
	return len + 3 & 0xfffc;
    }

/**
*Gets the value of the StringListSviVar.
*@return The value of this SviVar as a Vector of Strings. If this is just a
*variable with one or several String(s)
*with the same string length the list of Strings is returned as a Vector.
*/	
    public Vector getValue() { 
	// The internal Vector itself is returned, so changes through it affect this variable.
	return value;
    }
    
/**
*Gets the value of the StringListSviVar.
*@param index Index of the element
*@return The value of this Sviarray element a String.
*/	
    public String getValue(int index) { 
	return (String)value.get(index);
    }
    
/**
*Gets the values of the StringListSviVar.
*@return all values of this string array.
*/	
    public String [] getValues() {
	return (String[])value.toArray(new String[value.size()]);
    }

/**
*Sets the value of the StringListSviVar (used for array variables).
*@param newValue The Vector of values to set
*/	
    public void setValue(Vector newValue) {
        int i;
        for (i=0; i<newValue.size(); i++) {
	    // Overlong strings or too many elements are only logged; the Vector is still stored as
	    // given.
	    if (((String)newValue.get(i)).length()+1 > width) {
		String errMsg = 
		    "StringListSviVar.setValue: "+ 
		    "String at index " + 
		    i+
		    "too big.";
		logger.warn(errMsg);
	    }
	}
	if (i * width > len) {
	    logger.warn("StringListSviVar.setValue: String Vector has too many elements.");
	}
	// The caller's Vector is kept, not copied.
	value = newValue;
    }
    
/**
*Sets the value of the StringListSviVar (used for array variables).
*@param newValue The string value to set
*@param index Index of the element
*/	
    public void setValue(String newValue, int index) {
	if (newValue.length()+1 > width) {
	    logger.error("StringListSviVar.setValue: String too big!");
	}
	// Fails if index is not below the current element count; it never appends.
	value.set(index, newValue);
    }

/**
*Gets a string representation of this SviVariable.
*@return a string representation of this SviVariable
*/
    public String toString() {
	return (value.size() > 0) ? (String)value.get(0) : "";
    }

/**
*Gets a string representation of this SviVariable.
*@param index Index of the element
*@return a string representation of this SviVariable
*/
    public String toString(int index) {
	return (String)value.get(index);
    }

/**
*Gets a string representation of this SviVariable in Hex.
*@return a string representation of this SviVariable in Hex
*/
    public String toHexString() {
	return toHexString(0);
    }

/**
*Gets a string representation of this SviVariable in Hex.
*@param index Index of the element
*@return a string representation of this SviVariable in Hex
*/
    public String toHexString(int index) {
        String Hvalue = (String)value.get(index);
        int bv = 0;
        String retStr = "";
        String hexStr = "";

        byte[] byteArr = Hvalue.getBytes();
        for (int i = 0; i < byteArr.length; i++) {
	    bv = new Byte(byteArr[i]).intValue();
	    // Bytes at or above 0x80 are sign-extended, e.g. 0xE4 prints as "0xFFFFFFE4".
	    hexStr = "0x" + Integer.toHexString(bv).toUpperCase();
	    retStr = retStr.concat(hexStr + " ");
        }

        return retStr;
    }

/**
*Return the size of the String Vector
*@return The number of elements of this SviVar.
*/
    public int getElementNumb() {
	return value.size();
    }
    
/**
*Gets the max value of this SVI Variable.
*@return max value
*/
    public String getMaxValue() {
        return "";
    }

/** Gets the min value of this SVI Variable.
*@return min value
*/
    public String getMinValue() {
        return "";
    }

/**
*Sets the string as the value of the element at the given index.
*@param newValue The string value to set
*@param index Index of the element
*/	
    public void parseValue(String newValue, int index) {
	setValue(newValue, index);
    }
}
