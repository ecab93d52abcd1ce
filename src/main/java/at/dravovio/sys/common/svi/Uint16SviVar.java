package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * 
 * An SVI-variable with datatype unsigned integer of length 2 byte.
 */
public final class Uint16SviVar extends SviVariable
{
	/**
	 * An object for logging messages from this class.
	 */
	private static final Category logger = Category.getInstance(Uint16SviVar.class);
	
    /**
     * Field for storing the values of this variable.
     */
    private int[] value;
	/**
	 * 
	 * The minimal value (0) for a Uint16SviVar.
	 */
    public static final int MIN_VALUE     = 0;
	/**
	 * 
	 * The maximal value (65535) for a Uint16SviVar.
	 */
    public static final int MAX_VALUE   = 65535;

	/**
	 * The default constructor.
	 * @param name the name of the variable.
	 * @param format the format as a combination of flag bits and constants of this class.
	 * @param len the length of the variable. If the value of len is less than the actual size of the variable an error may occur if the Uint16SviVar is sent over the M1-Bus.
	 */
    public Uint16SviVar(String name, int format, int len)
    {
        super(name, format, len);
        // The value array holds one element per array entry, as counted by the base class from the
        // format and length.
        value = new int[getElementNumb()];
    }
    /**
     * This method reads data from the LeInputStream alis and assigns these data
     * to this object.
     * 
     * @param alis
     *            The LeInputStream where to read from.
     * @param aLen
     *            The length of the Sviitem
     * @throws IOException
     *             , if an input exception occurs
     */
    public void readFrom(LeInputStream alis, int aLen) throws IOException, M1Exception
    {
        // A stream item longer than the declared length would overrun the value array, so it is
        // rejected before anything is read.
        if (len < aLen)
        {
			String un=Messages.getString("Uint16SviVar.readFrom",new String[]{getName(),String.valueOf(aLen), String.valueOf(len)});
			M1Exception e = new SviException("Uint16SviVar.readFrom: "+un);
			logger.error(e.getMessage());
			throw e;
	    }
		
		int i = 0;
		// Reads only as many elements as aLen holds, so a shorter item leaves the remaining
		// elements unchanged.
		for (i=0; i < getElementNumbOfLength(aLen); ++i)
		{   
			value[i] = alis.readLeUnsignedShort();
		}
		
		// skip the padding up to the next 4-byte boundary
		int sByteLen = i*SviVariable.getDataTypeLength(getFormat() & 0x01F);
		// Skips to the next 4-byte boundary: three elements of 2 bytes give 6 bytes, (6+3)&0xfffc
		// is 8, so 2 bytes are skipped.
		alis.skip((((sByteLen + 3) & 0xfffc)-sByteLen));
	}
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#writeTo(at.dravovio.sys.common.net.LeOutputStream)
     */

    public int writeTo(LeOutputStream alos) throws IOException
    {
        int i = 0;
        for (i=0; i < getElementNumb(); ++i)
        {
			// The cast keeps the low 16 bits, so 65535 goes out as 0xFFFF; values outside 0..65535
			// lose their upper bits.
			alos.writeLeShort((short)value[i]);
        }
		
		// pad with zero bytes up to the next 4-byte boundary
		int sByteLen = i*SviVariable.getDataTypeLength(getFormat() & 0x01F);
		// Pad bytes needed to reach a multiple of 4; for 6 bytes written this is 2, for 8 it is 0.
		int mod = (((sByteLen + 3) & 0xfffc)-sByteLen);
		for (int y=0;y<mod;y++){				
			alos.writeByte((byte)0);
		}
		
		// The returned count includes the padding, so callers can advance by it directly.
		return sByteLen + mod;
    }
    /**
     * Makes a clone of this object.
     * 
     * @return An exact copy of this object.
     */
    public Object clone() throws java.lang.CloneNotSupportedException
    {
        Uint16SviVar v1 = new Uint16SviVar(getName(), getFormat(),
                getLen());
        v1.setSviAddress(getSviAddress());
		// getValues returns a copy, so the clone does not share its array with this object.
		v1.setValues(getValues());
		v1.setVariableDescription(getVariableDescription());
        return v1;
    }
    /**
     * Returns the value of the first element of the array which represents this variable.
     */
    public int getValue()
    {
        return value[0];
    }
    /**
     * Returns the value of a specific element of the array which represents this variable.
     * @return value The value indexed by index.
     * @param index The array element.
     */
    public int getValue(int index)
    {
        return value[index];
    }
    /**
     * Sets a new value for the first element of the array which represents this variable.
     */
    public void setValue(int newValue)
    {
        value[0] = newValue;
    }
    /**
     * Sets a new value for a specific element of the array which represents this variable.
     * @param newValue The new value that shall be set.
     * @param index The array element.
     */
    public void setValue(int newValue ,int index)
    {
        value[index] = newValue;
    }
    
	/**
	 * Returns the values as an array.
     * @return value An array containing the values of this variable.
	 */
	public int[] getValues()
	{
		int[] valCopy = new int[value.length];
		System.arraycopy(value,0,valCopy,0,value.length);
		return valCopy;
	}
    /**
     * Sets new values for the array which represents this variable.
     * @param newValue An array containing the new values.
     */
	public void setValues(int[] newValue)
	{
		// Copies only the shorter of the two lengths; extra input is ignored and missing entries
		// keep their old values.
		System.arraycopy(newValue,0,value,0,Math.min(value.length,newValue.length));
	}
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString()
     */
    public String toString()
    {
        return Integer.toString(value[0]);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString(int)
     */
    public String toString(int index)
    {
        return Integer.toString(value[index]);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString()
     */
    public String toHexString()
    {
        return "0x" + Integer.toHexString(value[0]).toUpperCase();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString(int)
     */
    public String toHexString(int index)
    {
        return "0x" + Integer.toHexString(value[index]).toUpperCase();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMaxValue()
     */
    public String getMaxValue()
    {
    	return Integer.toString(this.MAX_VALUE);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMinValue()
     */
    public String getMinValue()
    {
    	return Integer.toString(this.MIN_VALUE);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#parseValue(java.lang.String, int)
     */
    public void parseValue(String arg, int index)
    {
		// Throws NumberFormatException for text that is not an integer, before the range check
		// runs.
		int iarg = Integer.parseInt(arg);
		// Checks against 0..65535 so only values that fit the 2-byte wire form are stored.
		if (iarg < this.MIN_VALUE || iarg > this.MAX_VALUE){
			String et=Messages.getString("SviVariable.outOfBounds",new String[]{arg,getMinValue(),getMaxValue()});
			NumberFormatException e=new NumberFormatException("SviVariable.parseValue: "+et);
			throw e;
		}
		else
	    	setValue(iarg,index);
    }
}
