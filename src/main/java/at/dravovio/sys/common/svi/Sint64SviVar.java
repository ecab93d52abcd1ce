package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * Variable, welche signed 64 Daten repräsentiert.
 *
 */
public final class Sint64SviVar extends SviVariable
{
	/**
	 * Errors are logged here before readFrom throws, so a rejected length leaves a trace.
	 */
	private static final Category logger =
		Category.getInstance(Sint64SviVar.class);
	/**
	 * The array size is fixed at construction, so every index must be below getElementNumb().
	 */
	private long[] value;
    public static final long MIN_VALUE = Long.MIN_VALUE;
    public static final long MAX_VALUE = Long.MAX_VALUE;
	
    /**
     * Erzeugt ein neues Sint64SviVar Object.
     * @param name Variablenname.
     * @param format Format des Variablenwertes (Bit 0x20 wird immer gesetzt).
     * @param len Gesamtlänge der Variable.
     */
	public Sint64SviVar(String name, int format, int len)
	{
        // Bit 0x20 is always set. writeTo masks it off with 0x1f before looking up the element
        // size.
        super(name, format | 0x20, len);
        this.value = new long[getElementNumb()];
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
        // A stream length larger than the declared length is rejected. A shorter one leaves the
        // trailing elements unchanged.
        if(this.len < length) {
            String errTxt = "Sint64SviVar.readFrom: " +
                Messages.getString("Sint64SviVar.readFrom",
                                   new String[] {
                                       this.getName(), String.valueOf(length),
                                       String.valueOf(this.len)
                });
            logger.error(errTxt);
            throw new SviException(errTxt);
        }
        // The count comes from the received length, so partial values are accepted.
        int elementNumb = this.getElementNumbOfLength(length);
        for (int i = 0; i < elementNumb; i++)
        {
            this.value[i] = in.readLeLong();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() throws CloneNotSupportedException
    {
        // getFormat already carries 0x20, so passing it back through the constructor does not
        // change the format.
        Sint64SviVar clone = new Sint64SviVar(this.getName(), this.getFormat(),
                                              this.getLen());
        clone.setSviAddress(this.getSviAddress());
        clone.setValues(this.getValues());
        clone.setVariableDescription(this.getVariableDescription());
        return clone;
    }
    /**
     * Schreibt das Objekt in einen Stream.
     * @param out Der Stream.
     * @return Anzahl der geschriebenen Bytes.
     * @throws IOException
     */
	public int writeTo(LeOutputStream out) throws IOException
	{
		int length = 0;
        int i = 0;
		// Every element is written, regardless of how many were last read.
		for (; i < this.getElementNumb(); i++)
		{
            out.writeLeLong(this.value[i]); 
		}
            // For example, 2 elements of 8 bytes each return 16.
            length += i * getDataTypeLength(this.getFormat() & 0x1f);
		return length;
	}
    
    public long getValue()                              {return this.value[0];}
    public long getValue(int index)                     {return this.value[index];}
    public void setValue(long value)                    {this.value[0] = value;}
    public void setValue(long value, int index)         {this.value[index] = value;}
    
    /**
     * Returns a Copy of the Values of the Elements.
     * @return Copy of the Values of the Elements.
     */
    public long[] getValues()                           
    {
        long[] copy = new long[this.value.length];
        System.arraycopy(this.value, 0, copy, 0, copy.length);
        return copy;
    }
    /**
     * Sets the Values of the Elements.
     * @param values Values of the Elements.
     */
    public void setValues(long[] values)                
    {
        // Copies the overlapping part only. Surplus input is dropped, missing input keeps the old
        // values, and null throws.
        System.arraycopy(values, 0, this.value, 0, Math.min(this.value.length, values.length));
    }

  /**
   * {@inheritDoc}
   */
    public String toString()
	{
		return Long.toString(this.value[0]);
	}
  /**
   * {@inheritDoc}
   */
    public String toString(int index)
    {
        return Long.toString(this.value[index]);
    }
  /**
   * {@inheritDoc}
   */
    public String toHexString()
	{
        // Negative values show all 16 two's complement hex digits.
        return "0x" + Long.toHexString(this.value[0]).toUpperCase();
	}
    /**
     * {@inheritDoc}
     */
    public String toHexString(int index)
    {
        return "0x" + Long.toHexString(this.value[index]).toUpperCase();
    }
    
    /**
     * {@inheritDoc}
     */
    public String getMaxValue()
    {
        return Long.toString(MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public String getMinValue()
    {
        return Long.toString(MIN_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public void parseValue(String value, int index)
    {
        // Text outside the long range, or text that is not numeric, throws NumberFormatException
        // from parseLong.
        this.setValue(Long.parseLong(value), index);
    }
}
