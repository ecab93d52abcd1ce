package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.m1.util.LogBook;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * Provides access to a process variable of type UINT64.
 * See also ProcessVariable.
 * 
 */
public final class Uint64ProcessVar extends ProcessVariable {

	private byte[] inBuff;
	private LeInputStream inStream = null;
	protected ByteArrayInputStream inByteStream;
	private RpcByteArrayOutputStream outByteStream = null;
	private LeOutputStream outStream = null;
	
	/**
	 * Default constructor.
	 * @param name          The name of the process variable.
	 * @param address       Address The address in the controller
	 *                      variable table.
	 * @param elementNumb   Element number of variable array
	 *                      (1 for single valued).
	 * @param retentive     True if process variable can be saved.
	 * @param flags         Reserved for future.
	 * @exception NotEnoughMemoryException if not enough FPM is free
	 */
    public Uint64ProcessVar(String name, int address, int elementNumb,
    		                boolean retentive,int flags) 
    		throws NotEnoughMemoryException {
        // 12 is the type code passed to ProcessVariable for UINT64; the reader and writer buffers
        // are created once here and reused on every access.
        super(name,12,address,elementNumb,retentive,flags);
        inBuff            = new byte[8];
        inByteStream      = new ByteArrayInputStream(inBuff);
        inStream          = new LeInputStream(inByteStream);
        outByteStream     = new RpcByteArrayOutputStream(elementNumb);
        outStream         = new LeOutputStream(outByteStream);
        
    }
    
    /**
     * Min. value which can be stored.
     */
    public static final BigInteger MIN_VALUE = 
    	new BigInteger(new String("0"));
    
    /**
     * Max. value which can be stored.
     */
    public static final BigInteger MAX_VALUE = 
    	new BigInteger(new String("18446744073709551615"));
    
    /**
     * Get the process variable value.
     * <br>If the process variable is an array only the first element
     * will be returned.
     */
    public BigInteger getValue() {
    	// Element 0 goes through the same index check as any other index.
    	return getValue(0);
    }
    
    /**
     * Get the process variable value.
     * @param	index   The element index.
     * @return       The process variable value which type is VT_UINT64.
     */
    public BigInteger getValue(int index) {
    	// The index is checked before any read so an out-of-range element is logged and rejected
    	// without touching the controller.
    	if(index>=getElementNumb() || index<0) {
    		LogBook.error("Uint64ProcessVar.getValue: "+
    				Messages.getString("Uint64ProcessVar.indexNotValid",
				               new String[]{String.valueOf(index),getName()})+
				               "!");
    		throw new ArrayIndexOutOfBoundsException();
    	}
    	// Rewinds the shared input stream so each call decodes from the first byte of inBuff
    	// instead of continuing after the previous call.
    	inByteStream.reset();
        // The eight little-endian bytes of the element are copied into inBuff and then decoded as
        // two unsigned 32-bit halves.
        System.arraycopy(ProcessValueReader.readUint64(getAddress(),index),0,
        		         inBuff,0,8);
        String str=new String();
        long   longVar=0;
		try {
			// The first four bytes are the low word, read as unsigned so values above 2^31 stay
			// positive in the long.
			longVar = inStream.readLeUnsignedInt();
		} catch (IOException e) {
			// On a read error the failure is only logged, and longVar keeps its previous value (0
			// for the low word).
			LogBook.error("Uint64ProcessVar.getValue: "+
					Messages.getString("Uint64ProcessVar.cantReadBuffer")+"!");
		}
        str=(new Long(longVar)).toString();
        BigInteger loValBigDec = new BigInteger(str);
        try {
        	// The next four bytes are the high word.
        	longVar = inStream.readLeUnsignedInt();
		} catch (IOException e) {
			LogBook.error("Uint64ProcessVar.getValue: "+
					Messages.getString("Uint64ProcessVar.cantReadBuffer")+"!");
		}
        str=(new Long(longVar)).toString();
        // The high word is shifted left by 32 bits; for example, low 5 and high 1 give 1*2^32 + 5
        // = 4294967301.
        BigInteger hiValBigDec = new BigInteger(str).shiftLeft(32);
        // Both halves are non-negative, so the sum covers 0 to MAX_VALUE without sign problems.
        return loValBigDec.add(hiValBigDec);
    }
    
    /**
     * Set the process variable value.
     * <br>If the process variable is an array only the first element
     * will be set.
     */
    public void setValue(BigInteger newVal) {
    	setValue(newVal,0);
    }
    
    /**
     * Set the process variable value.
     * @param   newVal  The new value to overwrite the process variable value.
     * @param	index   The element index.
     * 
     */
    public void setValue(BigInteger newVal,int index) {
    	// An invalid index is logged and thrown before the output buffer is changed.
    	if(index>=getElementNumb() || index<0) {
    		LogBook.error("Uint64ProcessVar.setValue: "+
    				Messages.getString("Uint64ProcessVar.indexNotValid",
				               new String[]{String.valueOf(index),getName()})+
				               "!");
    		throw new ArrayIndexOutOfBoundsException();
    	}
    	// Clears the reused output buffer so only the eight bytes of this value are sent.
    	outByteStream.reset();
    	try {
			// longValue keeps the low 64 bits, so values above Long.MAX_VALUE keep their unsigned
			// bit pattern; MAX_VALUE becomes -1, which is all 0xFF bytes.
			outStream.writeLeLong(newVal.longValue());
		} catch (IOException e) {
			LogBook.error("Uint64ProcessVar.setValue: "+
					Messages.getString("Uint64ProcessVar.cantWriteBuffer")+"!");
			// If encoding fails, nothing is written to the controller.
			return;
		}
    	ProcessValueWriter.writeUint64(getAddress(),index,
    			                       outByteStream.getBuff());
    }
    
    /**
     * Get the string representation of the process variable value.
     * <br>If the process variable is an array only the first element
     * will be returned.
     */
    public String toString() {
    	// Converts only element 0.
    	return getValue().toString();
    }
    
    /**
     * Get the string representation of the process variable value.
     * @return          The process variable value as string.
     * @param			index   The element index.
     */
    public String toString(int index) {
    	return getValue(index).toString();
    }
    
}
