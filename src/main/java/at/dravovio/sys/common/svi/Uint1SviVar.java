package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * 
 * An SVI-variable with datatype unsigned integer of length 1 bit.
 */
public final class Uint1SviVar extends SviVariable
{
	/**
	 * An object for logging messages from this class.
	 */
	private static final Category logger = Category.getInstance(Uint1SviVar.class);
	
    /**
     * Field for storing the values of this variable.
     */
    private boolean[] value;
	
    /**
     * The default constructor.
     * 
     * @param name
     *            the name of the variable.
     * @param format
     *            the format as a combination of flag bits and constants of this
     *            class.
     * @param len
     *            the length of the variable. If the value of len is less than
     *            the actual size of the variable an error may occur if the Uint1SviVar
     *            is sent over the M1-Bus.
     */
    public Uint1SviVar(String name, int format, int len)
    {
        super(name, format, len);
        // One boolean per element; each is sent as a whole byte rather than a single bit.
        value = new boolean[getElementNumb()];
    }
	/**
	 * This method writes the svi-item into a LeOutputStream.
 	 * @param alos The le output stream where to write the object data.
 	 * @return The number of bytes written.
	 */
	public int writeTo(LeOutputStream alos) throws IOException
	{
        int i = 0;
        for (i=0; i < getElementNumb(); ++i)
        {
           	if (value[i])
			{
				// True is written as 1 and false as 0, one byte per element.
				alos.writeByte(1);
            }
		    else
		    {
            	alos.writeByte(0);
			}
		}     
		
		// pad with zero bytes up to the next 4-byte boundary
		int sByteLen = i*SviVariable.getDataTypeLength(getFormat() & 0x01F);
		// With five elements of 1 byte, 5 bytes are written and (5+3)&0xfffc is 8, so 3 zero bytes
		// follow.
		int mod = (((sByteLen + 3) & 0xfffc)-sByteLen);
		for (int y=0;y<mod;y++){				
			alos.writeByte((byte)0);
		}
		
		// The returned count includes the padding bytes.
		return sByteLen + mod;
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
        // Rejects an item longer than the declared length, since the value array would be too
        // small for it.
        if (len < aLen)
        {
			String un=Messages.getString("Uint1SviVar.readFrom",new String[]{getName(),String.valueOf(aLen), String.valueOf(len)});
			M1Exception e = new SviException("Uint1SviVar.readFrom: "+un);
			logger.error(e.getMessage());
			throw e;
        }
		int i = 0;
        byte b;
        for (i=0; i < getElementNumbOfLength(aLen); i++)
        {
            b = (byte)alis.read();
            // Any nonzero byte reads as true, so values other than 1 are accepted as true.
            if (b == 0)
            {
                value[i] = false;
            }
            else
            {
                value[i] = true;
            }
            
        }
        // skip the padding up to the next 4-byte boundary
        int sByteLen = i*SviVariable.getDataTypeLength(getFormat() & 0x01F);
        int mod = (((sByteLen + 3) & 0xfffc)-sByteLen);
        // Skips the pad bytes the sender added up to the next 4-byte boundary.
        alis.skip(mod);
    }

    /**
     * Makes a clone of this object.
     * 
     * @return An exact copy of this object.
     */
    public Object clone() throws java.lang.CloneNotSupportedException
    {
        Uint1SviVar v1 = new Uint1SviVar(getName(), getFormat(),
                getLen());
        v1.setSviAddress(getSviAddress());
		// getValues returns a copy, so the clone's array is independent of this one.
		v1.setValues(getValues());
		v1.setVariableDescription(getVariableDescription());
        return v1;
    }
    /**
     * Returns the value of the first element of the array which represents this variable.
     */
    public boolean getValue()
    {
        return value[0];
    }
	/**
	 * Returns the value of a specific element of the array which represents this variable.
     * @return value The value indexed by index.
     * @param index The array element.
	 */
	public boolean getValue(int index)
	{
		return value[index];
	}
	/**
	 * Sets a new value for the first element of the array which represents this variable.
     * @param newValue The new value that shall be set.
	 */
	public void setValue(boolean newValue)
	{
		value[0] = newValue;
	}
    /**
     * Sets a new value for a specific element of the array which represents this variable.
     * @param newValue The new value that shall be set.
     * @param index The array element.
     */
	public void setValue(boolean newValue,int index)
	{
		value[index] = newValue;
	}
    /**
     * Sets new values for the array which represents this variable.
     * @param newValue An array containing the new values.
     */
	public void setValues(boolean[] newValue)
	{
		// Copies only the overlap of both arrays; surplus input is dropped and missing entries
		// stay as they were.
		System.arraycopy(newValue,0,value,0,Math.min(value.length,newValue.length));
	}
    /**
     * Returns the values as an array.
     * @return value An array containing the values of this variable.
     */
	public boolean[] getValues()
	{
		boolean[] valCopy = new boolean[value.length];
		System.arraycopy(value,0,valCopy,0,value.length);
		return valCopy;
	}
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString()
     */
    public String toString()
    {
        return (new Boolean(value[0])).toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString(int)
     */
    public String toString(int index)
    {
        return (new Boolean(value[index])).toString();
    }
    /**
	 * For a boolean value same as toString()
     */
    public String toHexString()
    {
        return (new Boolean(value[0])).toString();
    }
    /**
	 * For a boolean value same as toString()
     */
    public String toHexString(int index)
    {
        return (new Boolean(value[index])).toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMaxValue()
     */
    public String getMaxValue()
    {
        return (new Boolean(true)).toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMinValue()
     */
    public String getMinValue()
    {
        return (new Boolean(false)).toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#parseValue(java.lang.String, int)
     */
    public void parseValue(String arg, int index)
    {
        // Boolean.valueOf yields true only for "true" ignoring case; any other text, including
        // null, sets false and never throws.
        setValue(Boolean.valueOf(arg).booleanValue(),index);
    }
}
