package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * Variable, welche signed 16 Daten repräsentiert.
 *
 */
public final class Sint16SviVar extends SviVariable
{
    /**
     * Errors are logged here before readFrom throws, so a rejected length leaves a trace.
     */
    private static final Category logger =
                  Category.getInstance(Sint16SviVar.class);
	/**
	 * The array size is fixed at construction, so every index must be below getElementNumb().
	 */
	private short[] value;
    public final static short MIN_VALUE = Short.MIN_VALUE;
    public final static short MAX_VALUE = Short.MAX_VALUE;
    
    /**
     * Erzeugt ein neues Sint16SviVar Object.
     * @param name Variablenname.
     * @param format Format des Variablenwertes.
     * @param len Gesamtlänge der Variable.
     */
	public Sint16SviVar(String name, int format, int len)
	{
        super(name, format, len);
        this.value = new short[this.getElementNumb()];
	}
    
	/**
	 * Liest das Objekt von einem Stream.
	 * @param in Der Stream.
     * @param length Länge, die der Wert auf dem Stream tatsächlich besitzt.
	 * @exception IOException
     * @exception M1Exception
	 */
	public void readFrom(LeInputStream in, int length)
        throws IOException, M1Exception
    {
	    // Lengths beyond the declared length are rejected before reading. Shorter lengths leave
	    // the trailing elements unchanged.
	    if(this.len < length) {
            String errTxt = "Sint16SviVar.readFrom: " +
                Messages.getString("Sint16SviVar.readFrom",
                                   new String[] {
                                       this.getName(), String.valueOf(length),
                                       String.valueOf(this.len)
                });
            logger.error(errTxt);
            throw new SviException(errTxt);
        }
        int i = 0;
        int elementNumb = this.getElementNumbOfLength(length);
		for (; i < elementNumb; i++)
		{
			this.value[i] = in.readLeShort();
		}
        // Bytes actually read. For example, 3 shorts give 6, and the skip below then consumes 2
        // padding bytes to reach 8.
        int dataLength = i * getDataTypeLength(this.getFormat() & 0x1f);
        // skip the padding up to the next 4-byte boundary
        in.skip((dataLength + 3 & 0xfffc) - dataLength);
    }


  /**
   * {@inheritDoc}
   */
	public int writeTo(LeOutputStream out) throws IOException
	{
		int length = 0;
		int i = 0;
		// All elements are written, followed by the zero padding.
		for (; i < this.getElementNumb(); i++)
		{
			out.writeLeShort(this.value[i]);
		}
        length += i * getDataTypeLength(this.getFormat() & 0x1f);
        // pad with zero bytes up to the next 4-byte boundary
        int skip = (length + 3 & 0xfffc) - length;
        for (i = 0; i < skip; i++)
        {
            out.writeByte((byte)0);
        }
        // The padding is included in the returned count. For example, 3 shorts give 6 data bytes
        // plus 2 padding bytes, which returns 8.
        return length + skip;
	}

    /**
     * {@inheritDoc}
     */
    public Object clone() throws CloneNotSupportedException
    {
        // A fresh instance means the value array is not shared with the original.
        Sint16SviVar clone = new Sint16SviVar(this.getName(), this.getFormat(),
                                              this.getLen());
        clone.setSviAddress(this.getSviAddress());
        clone.setValues(this.getValues());
        clone.setVariableDescription(this.getVariableDescription());
        return clone;
    }


    public short getValue()                              {return this.value[0];}
    public short getValue(int index)                     {return this.value[index];}
    public void setValue(short value)                    {this.value[0] = value;}
    public void setValue(short value, int index)         {this.value[index] = value;}
    
    /**
     * Returns the Values of the Elements.
     * @return The Values of the Elements.
     */
    public short[] getValues()
    {
        short[] copy = new short[this.value.length];
        System.arraycopy(this.value, 0, copy, 0, copy.length);
        return copy;
    }
    /**
     * Sets the Values of the Elements.
     * @param values Values of the Elements.
     */
    public void setValues(short[] values)                
    {
        // Copies the common prefix only. Surplus input is ignored, missing input keeps the old
        // values, and null throws.
        System.arraycopy(values, 0, this.value, 0, Math.min(this.value.length, values.length));
    }


    /**
     * {@inheritDoc}
     */
	public String toString()
	{
		return Short.toString(this.value[0]);
	}

    /**
     * {@inheritDoc}
     */
    public String toString(int index)
    {
        return Short.toString(this.value[index]);
    }

    /**
     * {@inheritDoc}
     */
    public String toHexString()
	{
        // A negative short sign-extends to eight hex digits. For example, -1 gives FFFFFFFF, which
        // is cut to FFFF below.
        String hex = Integer.toHexString(new Short(this.value[0]).intValue()).
            toUpperCase();
        if (hex.length() > 4)
        {
            hex = hex.substring(hex.length() - 4);
        }
        return "0x" + hex;
	}
    /**
     * {@inheritDoc}
     */
    public String toHexString(int index)
    {
        String hex = Integer.toHexString(new Short(this.value[index]).intValue()).
            toUpperCase();
        if (hex.length() > 4)
        {
            hex = hex.substring(hex.length() - 4);
        }
        return "0x" + hex;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getMaxValue()
    {
        return Short.toString(MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public String getMinValue()
    {
        return Short.toString(MIN_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public void parseValue(String value, int index)
    {
        // The text must parse to a value between -32768 and 32767. Anything else, including null,
        // throws NumberFormatException from parseShort.
        this.setValue(Short.parseShort(value), index);
    }

}
