package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * Variable, welche real 64 Daten repräsentiert.
 *
 */
public final class Real64SviVar extends SviVariable
{
	/**
	 * Errors are logged here before readFrom throws, so a rejected length leaves a trace even if
	 * the caller swallows the exception.
	 */
	private static final Category logger =
		Category.getInstance(Real64SviVar.class);
	/**
	 * One slot per element. The array size is fixed by the constructor, so every index must be
	 * below getElementNumb().
	 */
	private double[] value;
    public static final double MIN_VALUE = -Double.MAX_VALUE;
    public static final double MAX_VALUE = Double.MAX_VALUE;
	
    /**
     * Erzeugt ein neues Real64SviVar Object.
     * @param name Variablenname.
     * @param format Format des Variablenwertes (Bit 0x20 wird immer gesetzt).
     * @param len Gesamtlänge der Variable.
     */
	public Real64SviVar(String name, int format, int len)
	{
        // Bit 0x20 is forced on here. writeTo masks the format with 0x1f, so this bit never
        // affects the size lookup.
        super(name, format | 0x20, len);
        this.value = new double[getElementNumb()];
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
        // A stream length larger than the declared length is rejected. A shorter one fills only
        // the leading elements and leaves the rest unchanged.
        if(this.len < length) {
            String errTxt = "Real64SviVar.readFrom: " +
                Messages.getString("Real64SviVar.readFrom",
                                   new String[] {
                                       this.getName(), String.valueOf(length),
                                       String.valueOf(this.len)
                });
            logger.error(errTxt);
            throw new SviException(errTxt);
        }
        // The element count is derived from the actual stream length, so partial values are read
        // without error.
        int elementNumb = this.getElementNumbOfLength(length);
		for (int i = 0; i < elementNumb; i++)
		{
			this.value[i] = in.readLeDouble();
		}
    }
    
    public double getValue()                              {return this.value[0];}
    public double getValue(int index)                     {return this.value[index];}
    public void setValue(double value)                    {this.value[0] = value;}
    public void setValue(double value, int index)         {this.value[index] = value;}
    
    /**
     * Sets the Values of the Elements.
     * @param values Values of the Elements.
     */
    public void setValues(double[] values)                
    {
        // Copies the overlapping part only. Surplus input is ignored, missing input keeps the old
        // values, and null throws.
        System.arraycopy(values, 0, this.value, 0, Math.min(this.value.length, values.length));
    }
    
    /**
     * Returns a Copy of the Values of the Elements.
     * @return Copy of the Values of the Elements.
     */
    public double[] getValues()                           
    {
        double[] copy = new double[this.value.length];
        System.arraycopy(this.value, 0, copy, 0, copy.length);
        return copy;
    }
	/**
	 * Schreibt alles in einen Stream.
	 * @param out Der Stream.
	 * @return Anzahl der geschriebenen Bytes.
	 * @exception IOException
	 */
	public int writeTo(LeOutputStream out) throws IOException
	{
		int length = 0;
        int i = 0;
		// Every element is written, regardless of how many the last readFrom filled.
		for (; i < this.getElementNumb(); i++)
		{
            out.writeLeDouble(this.value[i]); 
		}
            // The size comes from the format with bit 0x20 masked off. For example, 2 elements of
            // 8 bytes each return 16.
            length += i * getDataTypeLength(this.getFormat() & 0x1f);
		return length;
	}

  /**
   * {@inheritDoc}
   */
	public String toString()
	{
		return Double.toString(this.value[0]);
	}
  /**
   * {@inheritDoc}
   */
    public String toString(int index)
    {
        return Double.toString(this.value[index]);
    }
  /**
   * {@inheritDoc}
   */
    public String toHexString()
	{
        // Shows all 64 raw bits, so the sign bit of a negative number appears as a leading hex
        // digit of 8 or above.
        long longVal = Double.doubleToLongBits(this.value[0]);
        return "0x" + Long.toHexString(longVal).toUpperCase();
	}
    /**
     * {@inheritDoc}
     */
    public String toHexString(int index)
    {
        long longVal = Double.doubleToLongBits(this.value[index]);
        return "0x" + Long.toHexString(longVal).toUpperCase();
    }

    /**
     * {@inheritDoc}
     */
    public String getMaxValue()
    {
        return Double.toString(MAX_VALUE);
    }
    /**
     * {@inheritDoc}
     */
    public String getMinValue()
    {
        return Double.toString(MIN_VALUE);
    }
    /**
     * {@inheritDoc}
     */
    public void parseValue(String value, int index)
    {
        double value_d = Double.parseDouble(value);
        // Infinity fails this range check, but NaN passes it, since every comparison with NaN is
        // false.
        if(value_d < MIN_VALUE || value_d > MAX_VALUE) {
            String errTxt = "SviVariable.parseValue: " +
                   Messages.getString("SviVariable.outOfBounds",
                                      new String[] {
                                          value, this.getMinValue(),
                                          this.getMaxValue()
                   });
            throw new NumberFormatException(errTxt);
        }
        this.setValue(value_d, index);
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() throws CloneNotSupportedException
    {
        // getFormat already includes 0x20, and OR-ing it again in the constructor leaves the
        // format unchanged.
        Real64SviVar clone = new Real64SviVar(this.getName(), this.getFormat(),
                                              this.getLen());
        clone.setSviAddress(this.getSviAddress());
        // The values are copied twice, through getValues and setValues, so the clone owns a
        // separate array.
        clone.setValues(this.getValues());
        clone.setVariableDescription(this.getVariableDescription());
        return clone;
    }
}
