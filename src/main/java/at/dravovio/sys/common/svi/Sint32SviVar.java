/*
 * Holds a fixed-size array of signed 32-bit integers for a named variable and moves it to and from
 * little-endian streams. The array is sized once, from the element count the superclass reports.
 * readFrom fills only as many elements as the incoming length covers, while writeTo always writes
 * every element. The single-value accessors act on element 0. clone rebuilds the object from name,
 * format and length, then copies address, values and description.
 */
package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

/**
 * Variable, welche 32 Bit Daten repräsentiert.
 *
 */
public final class Sint32SviVar extends SviVariable
{
    private static final Category logger =
                  Category.getInstance(Sint32SviVar.class);
	/**
	 * One int per element; its length is fixed at construction, and any index beyond it throws
	 * ArrayIndexOutOfBoundsException in the accessors.
	 */
	private int[] value;
    public final static int MIN_VALUE = Integer.MIN_VALUE;
    public final static int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Erzeugt ein neues Sint32SviVar Object.
     * @param name Variablenname.
     * @param format Format des Variablenwertes.
     * @param len Gesamtlänge der Variable.
     */
	public Sint32SviVar(String name, int format, int len)
	{
        super(name, format, len);
        this.value = new int[this.getElementNumb()];
	}

    public void readFrom(LeInputStream in, int length)
        throws IOException, M1Exception
    {
        // A stream length above the declared length is logged and rejected, so reading can never
        // run past the array; an equal or shorter length is accepted.
        if(this.len < length) {
            String errTxt = "Sint32SviVar.readFrom:" +
                Messages.getString("Sint32SviVar.readFrom",
                                        new String[] {this.getName(),
                                        String.valueOf(length),
                                        String.valueOf(this.len)
                });
            logger.error(errTxt);
            throw new SviException(errTxt);
        }
	    // Elements not covered by length keep their previous values, and no bytes are skipped
	    // after them.
	    int elementNumb = this.getElementNumbOfLength(length);
		for (int i = 0; i < elementNumb; i++)
		{
			this.value[i] = in.readLeInt();
		}
    }

  /**
   * {@inheritDoc}
   */
	public int writeTo(LeOutputStream out) throws IOException
	{
		int length = 0;
		int i = 0;
		for (; i < this.getElementNumb(); i++)
		{
			out.writeLeInt((int) this.value[i]);
		}
            // The result is the number of elements times the type length looked up from the low
            // five bits of the format; for example, 3 elements at 4 bytes each return 12.
            length += i * getDataTypeLength(this.getFormat() & 0x1f);
		return length;
	}
  /**
   * {@inheritDoc}
   */
    public Object clone() throws CloneNotSupportedException
    {
        Sint32SviVar clone = new Sint32SviVar(this.getName(), this.getFormat(),
                                              this.getLen());
        clone.setSviAddress(this.getSviAddress());
        // The values are copied into the clone's own array, so the two objects share no array.
        clone.setValues(this.getValues());
        clone.setVariableDescription(this.getVariableDescription());
        return clone;
    }

    public int getValue()                              {return this.value[0];}
    public int getValue(int index)                     {return this.value[index];}
    public void setValue(int value)                    {this.value[0] = value;}
    public void setValue(int value, int index)         {this.value[index] = value;}
    
    /**
     * Returns a Copy of the Values of the Elements.
     * @return Copy of the Values of the Elements.
     */
    public int[] getValues()                           
    {
        int[] copy = new int[this.value.length];
        System.arraycopy(this.value, 0, copy, 0, copy.length);
        return copy;
    }
    /**
     * Sets the Values of the Elements.
     * @param values Values of the Elements.
     */
    public void setValues(int[] values)                
    {
        // A shorter input leaves the tail unchanged, and a longer input is truncated.
        System.arraycopy(values, 0, this.value, 0, Math.min(this.value.length, values.length));
    }

  /**
   * {@inheritDoc}
   */
	public String toString()
	{
		return Integer.toString(this.value[0]);
	}
  /**
   * {@inheritDoc}
   */
    public String toString(int index)
    {
        return Integer.toString(this.value[index]);
    }
  /**
   * {@inheritDoc}
   */
    public String toHexString()
	{
        // Negative values print in two's complement, so -1 gives 0xFFFFFFFF.
        return "0x" + Integer.toHexString(this.value[0]).toUpperCase();
	}
    /**
     * {@inheritDoc}
     */
    public String toHexString(int index)
    {
        return "0x" + Integer.toHexString(this.value[index]).toUpperCase();
    }

    /**
     * {@inheritDoc}
     */
    public String getMaxValue()
    {
        return Integer.toString(MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public String getMinValue()
    {
        return Integer.toString(MIN_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public void parseValue(String value, int index)
    {
        // Integer.parseInt already throws NumberFormatException for out-of-range text, so no
        // separate bounds check is done.
        this.setValue(Integer.parseInt(value), index);
    }
}
