package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * 
 * An SVI-variable with datatype unsigned integer of length 1 byte.
 */
public final class Uint8SviVar extends SviVariable
{
	/**
	 * An object for logging messages from this class.
	 */
	private static final Category logger = Category.getInstance(Uint8SviVar.class);
	
	/**
     * Field for storing the values of this variable.
     */
    private short[] value;
	/**
	 * 
	 * The minimal value (0) for a Uint8SviVar.
	 */
    public static final short MIN_VALUE   = 0;
	/**
	 * 
	 * The maximal value (255) for a Uint8SviVar.
	 */
    public static final short MAX_VALUE = 255;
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
     *            the actual size of the variable an error may occur if the Uint8SviVar
     *            is sent over the M1-Bus.
     */
    public Uint8SviVar(String name, int format, int len)
    {
        super(name, format, len);
        // Short is used so 0..255 stays positive, which Java's signed byte cannot hold.
        value = new short[getElementNumb()] ;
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
			String un=Messages.getString("Uint8SviVar.readFrom",new String[]{getName(),String.valueOf(aLen), String.valueOf(len)});
			M1Exception e = new SviException("Uint8SviVar.readFrom: "+un);
			logger.error(e.getMessage());
			throw e;
        }
        
		int i = 0;
		for (i=0; i < getElementNumbOfLength(aLen); ++i)
		{   
			// readUnsignedByte gives 0..255, so a 0xFF byte becomes 255 rather than -1.
			value[i] = (short)alis.readUnsignedByte();
		}
		
		// skip the padding up to the next 4-byte boundary
		int sByteLen = i*SviVariable.getDataTypeLength(getFormat() & 0x01F);
		// Seven elements of 1 byte: (7+3)&0xfffc is 8, so 1 pad byte is skipped.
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
            // The byte cast keeps the low 8 bits, so 255 goes out as 0xFF.
            alos.writeByte((byte)value[i]);
        }
			
		// pad with zero bytes up to the next 4-byte boundary
		int sByteLen = i*SviVariable.getDataTypeLength(getFormat() & 0x01F);
		// Zero bytes are added up to a multiple of 4 and counted in the return value.
		int mod = (((sByteLen + 3) & 0xfffc)-sByteLen);
		for (int y=0;y<mod;y++){				
			alos.writeByte((byte)0);
		}
		return sByteLen + mod;
    }
    
    /**
     * Makes a clone of this object.
     * 
     * @return An exact copy of this object.
     */
    public Object clone() throws java.lang.CloneNotSupportedException
    {
        Uint8SviVar v1 = new Uint8SviVar(getName(), getFormat(),
                getLen());
        v1.setSviAddress(getSviAddress());
		// getValues returns a copy, so the clone's array is independent.
		v1.setValues(getValues());
		v1.setVariableDescription(getVariableDescription());
        return v1;
    }
    /**
     * Returns the value of the first element of the array which represents this variable.
     */
    public short getValue()
    {
        return value[0];
    }
    /**
     * Returns the value of a specific element of the array which represents this variable.
     * @return value The value indexed by index.
     * @param index The array element.
     */
    public short getValue(int index)
    {
        return value[index];
    }
    /**
     * Sets a new value for the first element of the array which represents this variable.
     */
    public void setValue(short newValue)
    {
        value[0] = newValue;
    }
    /**
     * Sets a new value for a specific element of the array which represents this variable.
     * @param newValue The new value that shall be set.
     * @param index The array element.
     */
	public void setValue(short newValue,int index)
	{
		value[index] = newValue;
	}
    /**
     * Returns the values as an array.
     * @return value An array containing the values of this variable.
     */
	public short[] getValues()
	{
		short[] valCopy = new short[value.length];
		System.arraycopy(value,0,valCopy,0,value.length);
		return valCopy;
	}
    /**
     * Sets new values for the array which represents this variable.
     * @param newValue An array containing the new values.
     */
	public void setValues(short[] newValue)
	{
		// Copies only as many entries as both arrays have; the rest keep their values.
		System.arraycopy(newValue,0,value,0,Math.min(value.length,newValue.length));
	}
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString()
     */
    public String toString()
    {
        return Short.toString(value[0]);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString(int)
     */
    public String toString(int index)
    {
        return Short.toString(value[index]);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString()
     */
    public String toHexString()
    {
    	Short tempShortVal = new Short(value[0]);
        // Widening to int keeps 0..255 positive, so 255 prints as 0xFF.
        return "0x" + Integer.toHexString(tempShortVal.intValue()).toUpperCase();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString(int)
     */
    public String toHexString(int index)
    {
    	Short tempShortVal = new Short(value[index]);
        return "0x" + Integer.toHexString(tempShortVal.intValue()).toUpperCase();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMaxValue()
     */
    public String getMaxValue()
    {
    	return Short.toString(this.MAX_VALUE);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMinValue()
     */
    public String getMinValue()
    {
    	return Short.toString(this.MIN_VALUE);
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#parseValue(java.lang.String, int)
     */
    public void parseValue(String arg, int index)
    {
		int iarg = Integer.parseInt(arg);
		// Limits input to 0..255 so the later short cast and the byte on the wire lose nothing.
		if (iarg < this.MIN_VALUE || iarg > this.MAX_VALUE){
			String et=Messages.getString("SviVariable.outOfBounds",new String[]{arg,getMinValue(),getMaxValue()});
			NumberFormatException e=new NumberFormatException("SviVariable.parseValue: "+et);
			throw e;
		}
		else{
			short s = (short)iarg;
	    	setValue(s,index);
		}
    }
}
