/*
 * Holds a string variable carried as UTF-16 in a field padded to a multiple of four bytes.
 * readFrom and writeTo move it through the given streams. setValue, which parseValue and clone
 * also use, truncates text to fit the byte length len from the superclass.
 */
package at.dravovio.sys.common.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.M1Exception;
import org.apache.log4j.Category;

import java.io.IOException;

public class UnicodeStringSviVar extends SviVariable
{
	/** logging facility */
	private static final Category logger = Category.getInstance(UnicodeStringSviVar.stringSviVarClass == null ? (UnicodeStringSviVar.stringSviVarClass = classForName("at.dravovio.sys.common.svi.StringSviVar")) : UnicodeStringSviVar.stringSviVarClass);
	
	/**
	 * Starts empty, so the getters and hex methods work before any read or set.
	 */
	private String value = new String();

	public UnicodeStringSviVar(String varName, int format, int len)
	{
		super(varName, format, len);
	}

	public void readFrom(LeInputStream is, int len)
		throws IOException, M1Exception
	{
		// Check buffer length
		if (this.len < len) {
			// The parameter len shadows the field. A payload longer than the declared this.len is
			// logged and rejected; otherwise the parameter rounded up to four bytes is read, e.g.
			// 10 becomes 12.
			String msg = "StringSviVar.readFrom: " + Messages.getString("StringSviVar.readFrom", new String[] { getName(), String.valueOf(len), String.valueOf(this.len) } );
			logger.error(msg);
			throw new SviException(msg);
		}
		// Read characters
		value = is.readUTF16String((len+3) & 0xFFFC);
	}

	public int writeTo(LeOutputStream os)
		throws IOException
	{
		// Write characters
		os.writeUTF16String(value, (len+3) & 0xFFFC);
		// Returns that same padded size as the count of bytes written.
		return (len+3) & 0xFFFC;
	}

	public Object clone() throws CloneNotSupportedException
	{
		UnicodeStringSviVar rvar = null;{
			// Builds a fresh instance through the constructor rather than calling super.clone.
			rvar = new UnicodeStringSviVar(getName(),getFormat(),getLen());
			rvar.setSviAddress(getSviAddress());
			rvar.setValue(getValue());
			rvar.setVariableDescription(getVariableDescription());
		}
		return rvar;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String s)
	{
		{
			// Keeps the UTF-16 size plus two bytes within len: with len 10, five chars need 12, so
			// they are cut to len/2-1 = 4; with len 2 only one char is kept.
			if(s.length()*2+2>len && len > 2)
			{
				value =s.substring(0,len/2-1); 
			}
			else if(len == 2 && s.length() > 1)
			{
				value =s.substring(0,1); 
			}
			
			else
			{
				value = s;
			}				
		}
	}

	public String toString()
	{
		return value;
	}

	public String toString(int base)
	{
		return value;
	}
	
	public String toHexString()
	{
		{
			String result="";
			int[] intValue=new int[value.length()];
			Character[] cval = new Character[value.length()];
			
			for(int i=0;i<(value.length());i++)
			{
				cval[i] = new Character(value.charAt(i));
				intValue[i]=(int)cval[i].charValue();
		
				// Each char gives 0x, its uppercase hex and a space, e.g. "Ab" gives "0x41 0x62 ".
				String shval =  new String ("0x"+Integer.toHexString(intValue[i]).toUpperCase());
				
				result = result.concat(shval+" ");
			}
			return result;
		}
	}

	public String toHexString(int base)
	{
		String result = "";
		int[] intValue=new int[value.length()];
		Byte[] bvalue=new Byte[value.length()];		
		for(int i=0;i<(value.length());i++)
		{
			// Uses bytes of the platform default encoding; the base argument is ignored.
			bvalue[i] = new Byte(value.getBytes()[i]);
			intValue[i]=(int)bvalue[i].intValue();
			String shval =  new String ("0x"+Integer.toHexString(intValue[i]).toUpperCase());
			result = result.concat(shval+" ");
		}
		return result;
	}

	public String getMaxValue()
	{
		return "";
	}

	public String getMinValue()
	{
		return "";
	}

	public void parseValue(String s, int base)
	{
		setValue(s);
	}

	static Class stringSviVarClass;

	/**
	 * Implementation of support for the {@code .class} construct. It is used
	 * like the following:
	 * 
	 * <blockquote><pre>
	 * stringSviVarClass == null  ? (stringSviVarClass = classForName("at.dravovio.sys.common.svi.StringSviVar")) : stringSviVarClass
	 * </pre></blockquote>
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} // classForName(String):Class
} // UnicodeStringSviVar
