package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * Variable, welche real 32 Daten repräsentiert.
 *
 */
public final class Real32SviVar extends SviVariable
{
	/**
	 * Errors are logged here before readFrom throws, so a rejected length leaves a trace even if
	 * the caller swallows the exception.
	 */
	private static final Category logger =
		Category.getInstance(Real32SviVar.class);
	/**
	 * One slot per element. The array size is fixed by the constructor and never changes, so every
	 * index passed to the accessors must be below getElementNumb().
	 */
	private float[] value;
    public static final float MIN_VALUE = -Float.MAX_VALUE;
    public static final float MAX_VALUE = Float.MAX_VALUE;
	
    /**
     * Erzeugt ein neues Real32SviVar Object.
     * @param name Variablenname.
     * @param format Format des Variablenwertes.
     * @param len Gesamtlänge der Variable.
     */
	public Real32SviVar(String name, int format, int len)
	{
        super(name, format, len);
        // The array is sized from the superclass's element count, so super must run first with the
        // final format and length.
        this.value = new float[getElementNumb()];
	}
    /**
     * Dupliziert das Objekt.
     * @return Das duplizierte Objekt.
     * @exception CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Building a new instance instead of calling super.clone gives the copy its own value
        // array. Changing the clone never touches this object.
        Real32SviVar clone = new Real32SviVar(this.getName(), this.getFormat(),
                                              this.getLen());
        clone.setSviAddress(this.getSviAddress());
        // getValues hands back a copy, and setValues copies again, so no array is shared between
        // the two objects.
        clone.setValues(this.getValues());
        clone.setVariableDescription(this.getVariableDescription());
        return clone;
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
        // A stream length larger than the declared length is rejected before anything is read. A
        // shorter one reads fewer elements, and the trailing elements keep their previous values.
        if(this.len < length) {
            String errTxt = "Real32SviVar.readFrom: " +
                Messages.getString("Real32SviVar.readFrom",
                                   new String[] {
                                       this.getName(), String.valueOf(length),
                                       String.valueOf(this.len)
                });
            logger.error(errTxt);
            throw new SviException(errTxt);
        }
        // The element count comes from the actual stream length, not from len, so a partial value
        // is accepted.
        int elementNumb = this.getElementNumbOfLength(length);
		for (int i = 0; i < elementNumb; i++)
		{
			this.value[i] = in.readLeFloat();
		}
    }
	/**
	 * Schreibt das Objekt in einen Stream.
	 * @param out Der Stream.
	 * @return Anzahl der geschriebenen Bytes.
	 * @exception IOException
	 */
	public int writeTo(LeOutputStream out) throws IOException
	{
		int length = 0;
		int i = 0;
		// All elements are always written, whatever length was last read.
		for (; i < this.getElementNumb(); i++)
		{
			out.writeLeFloat(this.value[i]);
		}
            // The low five bits of the format select the element size. For example, 3 elements of
            // 4 bytes each return 12.
            length += i * getDataTypeLength(this.getFormat() & 0x1f); 
		return length;
	}

    
    public float getValue()                              {return this.value[0];}
    public float getValue(int index)                     {return this.value[index];}
    public void setValue(float value)                    {this.value[0] = value;}
    public void setValue(float value, int index)         {this.value[index] = value;}
    
    /**
     * Returns a Copy of the Values of the Elements.
     * @return Copy of the Values of the Elements.
     */
    public float[] getValues()                           
    {
        float[] copy = new float[this.value.length];
        System.arraycopy(this.value, 0, copy, 0, copy.length);
        return copy;
    }
    /**
     * Sets the Values of the Elements.
     * @param values Values of the Elements.
     */
    public void setValues(float[] values)                
    {
        // Copies only as many elements as both arrays hold. Extra input is dropped, missing input
        // leaves the old values, and a null array throws from arraycopy.
        System.arraycopy(values, 0, this.value, 0, Math.min(this.value.length, values.length));
    }

	/**
	 * {@inheritDoc}
	 */
	public String toString()
	{
		return Float.toString(this.value[0]);
	}
    /**
     * {@inheritDoc}
     */
    public String toString(int index)
    {
        return Float.toString(this.value[index]);
    }
	/**
	 * {@inheritDoc}
	 */
    public String toHexString()
	{
        // The raw IEEE bit pattern is shown, so NaN appears as its canonical bits and negative
        // values have the sign bit set.
        int intVal = Float.floatToIntBits(this.value[0]);
        return "0x" + Integer.toHexString(intVal).toUpperCase();
	}
    /**
     * {@inheritDoc}
     */
    public String toHexString(int index)
    {
        int intVal = Float.floatToIntBits(this.value[index]);
        return "0x" + Integer.toHexString(intVal).toUpperCase();
    }

    /**
     * {@inheritDoc}
     */
    public String getMaxValue()
    {
        return Float.toString(MAX_VALUE);
    }
    /**
     * {@inheritDoc}
     */
    public String getMinValue()
    {
        return Float.toString(MIN_VALUE);
    }
    /**
     * {@inheritDoc}
     */
    public void parseValue(String value, int index)
    {
        float value_f = Float.parseFloat(value);
        // A value that overflows to infinity fails this check. NaN passes, because both
        // comparisons are false for it.
        if(value_f < MIN_VALUE || value_f > MAX_VALUE) {
            String errTxt = "SviVariable.parseValue: " +
                   Messages.getString("SviVariable.outOfBounds",
                                      new String[] {
                                          value, this.getMinValue(),
                                          this.getMaxValue()
                   });
            throw new NumberFormatException(errTxt);
        }
        this.setValue(value_f, index);
    }
}
