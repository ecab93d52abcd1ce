package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * The SVI datatype for a single string.
 */
public final class StringSviVar extends SviVariable {
    private static final Category logger = Category.getInstance(StringSviVar.class);

    private String value;

/** Creates a new StringSviVar instance. */
    public StringSviVar(String varName, int format, int length) {
	super(varName, format, length);
	value = new String();
    }

/** Reads the variable. */
    public void readFrom(LeInputStream dis, int length) throws IOException,
							       M1Exception {
        // Only the declared length is checked; the read size is then rounded up to a multiple of
        // 4.
        if (len < length) {
	    String errMsg = "StringSviVar.readFrom: "+ 
		Messages.getString("StringSviVar.readFrom", new String[] {getName(),
								   String.valueOf(length),
								   String.valueOf(len)});
	    logger.error(errMsg);
	    throw new SviException(errMsg);
	}

	// For example, a length of 5 reads 8 bytes.
	value = dis.readString((length + 3) & 0xfffc);
    }

/**
*Writes the value of this SviVariable to the OutputStream as an array of
*bytes.
*@return the number of bytes written
*@exception java.io.IOException if an IOexception occurs
*/
    public int writeTo(LeOutputStream dos) throws IOException {
	// The string is written into a field of len rounded up to a multiple of 4, e.g. 9 becomes 12.
	dos.writeString(value, (len + 3) & 0xfffc);
	return (len + 3) & 0xfffc;
    }


/**
*Gets a clone of this StringSviVar.
*@return the clone of this variable
*@see java.lang.Object#clone Object.clone
*@exception CloneNotSupportedException declared by the base class
*/
    public Object clone() throws CloneNotSupportedException {
	StringSviVar sviVar = new StringSviVar(getName(), getFormat(), getLen());
	sviVar.setSviAddress(getSviAddress());
	sviVar.setValue(getValue());
	sviVar.setVariableDescription(getVariableDescription());
	return sviVar;
    }


/**
*Gets the value of the StringSviVar.
*@return the value
*/	
    public String getValue() {
	return value;
    }
    
/**
*Sets the value of the StringSviVar.
*@param value the value to set
*/
    public void setValue(String value) {
        // Keeps at most len-1 characters, leaving room for a terminator, e.g. len 4 keeps 3.
        if (value.length() >= len && len != 1) {
            this.value = value.substring(0, len-1);
        } else if (len == 1 && value.length() > 1) {
	    this.value = value.substring(0, 1);
        } else {
	    this.value = value;
        }
    }

/**
*Gets a string representation of this SviVariable.
*@return a string representation of this SviVariable
*/
    public String toString() {
	return value;
    }

/**
*Gets a string representation of this SviVariable.
*@param index Index of the element
*@return a string representation of this SviVariable
*/
    public String toString(int index) {
	return value;
    }

/**
*Gets a string representation of this SviVariable in Hex.
*@return a string representation of this SviVariable in Hex
*/
    public String toHexString() {
        String retStr = "";
        String hexStr = "";
        int[] bytevalue = new int[value.length()];
        Byte[] b = new Byte[value.length()];

        for (int i = 0; i < value.length(); i++) {
	    // Each character re-encodes the whole string, and the byte count can differ from the
	    // character count for non-ASCII text.
	    b[i] = new Byte(value.getBytes()[i]);
	    bytevalue[i] = b[i].intValue();
	    // Negative bytes come out sign-extended as eight hex digits.
	    hexStr = "0x" + Integer.toHexString(bytevalue[i]).toUpperCase();
	    retStr = retStr.concat(hexStr + " ");
        }

        return retStr;
    }

/**
*Gets a string representation of this SviVariable in Hex.
*@param index Index of the element
*@return a string representation of this SviVariable in Hex
*/
    public String toHexString(int index) {
        // The index is ignored because this type holds only one string.
        String retStr = "";
        String hexStr = "";
        int[] bytevalue = new int[value.length()];
        Byte[] b = new Byte[value.length()];

        for (int i = 0; i < value.length(); i++) {
	    b[i] = new Byte(value.getBytes()[i]);
	    bytevalue[i] = b[i].intValue();
	    hexStr = "0x" + Integer.toHexString(bytevalue[i]).toUpperCase();
	    retStr = retStr.concat(hexStr + " ");
        }

        return retStr;
    }

/**
*Gets the max value of this SVI Variable.
*@return max value
*/
    public String getMaxValue() {
	return "";
    }

/**
*Gets the min value of this SVI Variable.
*@return min value
*/
    public String getMinValue() {
	return "";
    }

/**
*Sets the string as the SviVariables current value; the index is ignored.
*@param newValue The string value to set
*@param index Index of the element
*/	
    public void parseValue(String newValue, int index) {
	setValue(newValue);
    }
}
