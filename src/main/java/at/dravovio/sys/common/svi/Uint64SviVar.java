package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;
import java.math.BigInteger;

/**
 * 
 * An SVI-variable with datatype unsigned integer of length 8 byte.
 * Since in Java there is no native uint64 datatype, this class uses <i>BigInteger</i> as generic
 * type to represent whole number in unlimited range.
 */
public final class Uint64SviVar extends SviVariable
{
	/**
	 * An object for logging messages from this class.
	 */
	private static final Category logger = Category.getInstance(Uint64SviVar.class);
	
    /**
     * Field for storing the values of this variable.
     */
    private BigInteger[] value;
	/**
	 * 
	 * The minimal value (0) for a Uint64SviVar.
	 */
    public static final BigInteger  MIN_VALUE           = new BigInteger(new String("0"));
	/**
	 * 
	 * The maximal value (18446744073709551615) for a Uint64SviVar.
	 */
    public static final BigInteger  MAX_VALUE       = new BigInteger(new String("18446744073709551615"));

	/**
	 * The default constructor.
	 * @param name the name of the variable.
	 * @param format the format as a combination of flag bits and constants of this class.
	 * @param len the length of the variable. If the value of len is less than the actual size of the variable an error may occur if the Uint64SviVar is sent over the M1-Bus.
	 */
    public Uint64SviVar(String name, int format, int len)
    {
        // Bit 0x20 is always set in the format passed to the base class; clone passes getFormat
        // back in, so the bit is already present.
        super(name, (format |  0x20), len);
        value = new BigInteger[getElementNumb()];
        // Elements start as zero rather than null so toString and writeTo work before any value is
        // set.
        for (int i=0; i < value.length; ++i)
            value[i] = BigInteger.valueOf(0L);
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
	
        // Rejects an item longer than the declared length before anything is read.
        if (len < aLen)
        {
			String un=Messages.getString("Uint64SviVar.readFrom",new String[]{getName(),String.valueOf(aLen), String.valueOf(len)});
			M1Exception e = new SviException("Uint64SviVar.readFrom: "+un);
			logger.error(e.getMessage());
			throw e;
        }
        
        int i;
        long lowWord;
        long highWord;
        String temp = new String();

        // each element is read as a low and a high 32-bit word
        for (i=0; i < getElementNumbOfLength(aLen); ++i)
        {
        	// The low word comes first on the wire; e.g. low 1 and high 2 give 2*2^32+1 =
        	// 8589934593.
        	lowWord=alis.readLeUnsignedInt();        	
        	temp = new Long(lowWord).toString();
        	BigInteger bigLowWord = new BigInteger(temp);
        	highWord=alis.readLeUnsignedInt();		        
        	temp = new Long(highWord).toString();
        	BigInteger bigHighWord = new BigInteger(temp);
        	// Combining in BigInteger keeps values above Long.MAX_VALUE positive instead of
        	// wrapping to negative.
        	BigInteger intValue = bigLowWord.add(bigHighWord.shiftLeft(32));
        	value[i] = intValue;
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
        	// longValue keeps the low 64 bits, so 18446744073709551615 is written as all ones, the
        	// same bytes the unsigned value has.
        	alos.writeLeLong(value[i].longValue());
        }
		
		// No padding is written because 8-byte elements always end on a 4-byte boundary.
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
        Uint64SviVar v1 = new Uint64SviVar(getName(), getFormat(),
                getLen());
        v1.setSviAddress(getSviAddress());
		// getValues copies the array; the BigInteger elements themselves are shared.
		v1.setValues(getValues());
		v1.setVariableDescription(getVariableDescription());
        return v1;
    }
    /**
     * Returns the value of the first element of the array which represents this variable.
     */
    public BigInteger getValue()
    {
        return value[0];
    }
    /**
     * Returns the value of a specific element of the array which represents this variable.
     * @return value The value indexed by index.
     * @param index The array element.
     */
    public BigInteger getValue(int index)
    {
        return value[index];
    }
    /**
     * Sets a new value for the first element of the array which represents this variable.
     */
    public void setValue(BigInteger newValue)
    {
        value[0] = newValue;
    }
    /**
     * Sets a new value for a specific element of the array which represents this variable.
     * @param newValue The new value that shall be set.
     * @param index The array element.
     */
    public void setValue(BigInteger newValue,int index)
    {
        value[index] = newValue;
    }
	/**
	 * Returns the values as an array.
     * @return value An array containing the values of this variable.
	 */
	public BigInteger[] getValues()
	{
		BigInteger[] valCopy = new BigInteger[value.length];
		System.arraycopy(value,0,valCopy,0,value.length);
		return valCopy;
	}
    /**
     * Sets new values for the array which represents this variable.
     * @param newValue An array containing the new values.
     */
	public void setValues(BigInteger[] newValue)
	{
		// Copies only the overlap of both arrays; null entries in newValue are copied in as null.
		System.arraycopy(newValue,0,value,0,Math.min(value.length,newValue.length));
	}
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString()
     */
    public String toString()
    {
        return (value[0]).toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toString(int)
     */
    public String toString(int index)
    {
        return (value[index]).toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString()
     */
    public String toHexString()
    {
        // longValue turns values above Long.MAX_VALUE negative, but Long.toHexString prints the
        // two's-complement bits, so the hex digits match the unsigned value.
        long tempLongVal = (value[0]).longValue();
        return "0x" + Long.toHexString(tempLongVal).toUpperCase();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#toHexString(int)
     */
    public String toHexString(int index)
    {
    	long tempLongVal = (value[index]).longValue();
        return "0x" + Long.toHexString(tempLongVal).toUpperCase();
    } 
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMaxValue()
     */
    public String getMaxValue()
    {
        return MAX_VALUE.toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#getMinValue()
     */
    public String getMinValue()
    {
        return MIN_VALUE.toString();
    }
    /*
     * @see at.dravovio.sys.common.svi.SviVariable#parseValue(java.lang.String, int)
     */
    public void parseValue(String arg, int index)
    {
		// new BigInteger throws NumberFormatException for text that is not an integer.
		BigInteger iarg = new BigInteger(arg);			
		// The range 0..2^64-1 keeps every stored value representable in the 8-byte wire form.
		if (iarg.compareTo(this.MIN_VALUE)==-1 || iarg.compareTo(this.MAX_VALUE)==1){
			String et=Messages.getString("SviVariable.outOfBounds",new String[]{arg,getMinValue(),getMaxValue()});
			NumberFormatException e=new NumberFormatException("SviVariable.parseValue: "+et);
			throw e;
		}
		else
	    	setValue(iarg,index);
    }
}
