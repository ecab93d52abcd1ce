package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * 
 * An SVI-variable with datatype unsigned integer of length 4 byte.
 */
public final class Uint32SviVar extends SviVariable
{
	/**
	 * An object for logging messages from this class.
	 */
	private static final Category logger = Category.getInstance(Uint32SviVar.class);
	
    /**
     * Field for storing the values of this variable.
     */
    private long[] value;
	/**
	 * 
	 * The minimal value (0) for a Uint32SviVar.
	 */
    public static final long  MIN_VALUE           = 0L;
	/**
	 * 
	 * The maximal value (4294967295L) for a Uint32SviVar.
	 */
    public static final long  MAX_VALUE       = 4294967295L;

	/**
	 * The default constructor.
	 * @param name the name of the variable.
	 * @param format the format as a combination of flag bits and constants of this class.
	 * @param len the length of the variable. If the value of len is less than the actual size of the variable an error may occur if the Uint32SviVar is sent over the M1-Bus.
	 */
    public Uint32SviVar(String name, int format, int len)
    {
        super(name, format, len);
        // One long per element, since Java's int cannot hold values above 2147483647.
        value = new long[getElementNumb()];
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
				
        // An item longer than the declared length is rejected before reading, since the value
        // array would be too small.
        if (len < aLen)
        {
			String un=Messages.getString("Uint32SviVar.readFrom",new String[]{getName(),String.valueOf(aLen), String.valueOf(len)});
			M1Exception e = new SviException("Uint32SviVar.readFrom: "+un);
			logger.error(e.getMessage());
			throw e;
        }
        
        // Each 4-byte element already ends on a 4-byte boundary, so no padding is skipped here.
        for (int i=0; i < getElementNumbOfLength(aLen); ++i)
        {
        	long a2=alis.readLeUnsignedInt();
        	value[i]=a2;
        }
    }
	
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#writeTo(at.dravovio.sys.common.net.LeOutputStream)
     */
    public int writeTo(LeOutputStream alos) throws IOException
    {
        int i = 0;
        for (i = 0; i < getElementNumb(); ++i)
        {
            // The cast keeps the low 32 bits, so 4294967295 is written as 0xFFFFFFFF.
            alos.writeLeInt((int)value[i]);
        }
			
		// No padding is written because 4-byte elements always fill whole 4-byte units.
		int sByteLen = i*SviVariable.getDataTypeLength(getFormat() & 0x01F);
		
		return sByteLen;
    }
    
    /**
     * Makes a clone of this object.
     * 
     * @return An exact copy of this object.
     */
    public Object clone() throws java.lang.CloneNotSupportedException
    {
        Uint32SviVar v1 = new Uint32SviVar(getName(), getFormat(),
                getLen());
        v1.setSviAddress(getSviAddress());
		// getValues returns a copy, so the clone does not share the array.
		v1.setValues(getValues());
		v1.setVariableDescription(getVariableDescription());
        return v1;
    }
    /**
     * Returns the value of the first element of the array which represents this variable.
     */
    public long getValue()
    {
        return value[0];
    }
    /**
     * Returns the value of a specific element of the array which represents this variable.
     * @return value The value indexed by index.
     * @param index The array element.
     */
    public long getValue(int index)
    {
        return value[index];
    }
    /**
     * Sets a new value for the first element of the array which represents this variable.
     */
    public void setValue(long newValue)
    {
        value[0] = newValue;
    }
    /**
     * Sets a new value for a specific element of the array which represents this variable.
     * @param newValue The new value that shall be set.
     * @param index The array element.
     */
    public void setValue(long newValue,int index)
    {
        value[index] = newValue;
    }
    
    /**
     * Returns the values as an array.
     * @return value An array containing the values of this variable.
     */
	public long[] getValues()
	{
		long[] valCopy = new long[value.length];
		System.arraycopy(value,0,valCopy,0,value.length);
		return valCopy;
	}
    /**
     * Sets new values for the array which represents this variable.
     * @param newValue An array containing the new values.
     */
	public void setValues(long[] newValue)
	{
		// Copies only as many entries as both arrays have; the rest of this array is unchanged.
		System.arraycopy(newValue,0,value,0,Math.min(value.length,newValue.length));
	}
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString()
     */
    public String toString()
    {
        return Long.toString(value[0]);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString(int)
     */
    public String toString(int index)
    {
        return Long.toString(value[index]);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString()
     */
    public String toHexString()
    {
        return "0x" + Long.toHexString(value[0]).toUpperCase();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString(int)
     */
    public String toHexString(int index)
    {
        return "0x" + Long.toHexString(value[index]).toUpperCase();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMaxValue()
     */
    public String getMaxValue()
    {
    	return Long.toString(this.MAX_VALUE);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMinValue()
     */
    public String getMinValue()
    {
    	return Long.toString(this.MIN_VALUE);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#parseValue(java.lang.String, int)
     */
    public void parseValue(String arg, int index)
    {
		// Parsing as long lets values up to 4294967295 be checked instead of failing as int
		// overflow.
		long larg = Long.parseLong(arg);
		if (larg < this.MIN_VALUE || larg > this.MAX_VALUE){
			String et=Messages.getString("SviVariable.outOfBounds",new String[]{arg,getMinValue(),getMaxValue()});
			NumberFormatException e=new NumberFormatException("SviVariable.parseValue: "+et);
			throw e;
		}
		else
	    	setValue(larg,index);
    }
}
