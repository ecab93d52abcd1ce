package at.dravovio.sys.m1.svi;

import at.dravovio.sys.Messages;
import at.dravovio.sys.m1.util.LogBook;

/**
 * 
 * This class specifies an boolean(1bit) process variable stored on the M1 system
 *
 */
public final class Uint1ProcessVar extends ProcessVariable {
    
	/**
	 * Constructor of Uint1ProcessVar.
	 * @param name       name of the process variable
	 * @param permission read/write permission
	 * @param len        length in bytes
	 * @param dimension  indicates if the variable has to have an array size of length* byteNumb(dataType)
	 * @param memArea    M1-Algorithmus Area     
	 */
	    public Uint1ProcessVar(String name, int permission, int len, boolean dimension, int memArea)
		throws NotEnoughMemoryException {
		// Data type 1 takes 1 byte per element, so each boolean uses a whole byte rather than one
		// bit.
		super(name, 1, permission, len, dimension, memArea);
	    }

	    /**
	     * Gets the value from a boolean process variable
	     * @return booleanValue of the process variable
	     */
	    public boolean getValue() 
	    {
	    	// Only a stored value of exactly 1 counts as true; 0, 2 or -1 all read as false.
	    	if( ProcessValueReader.readSint8(this.getAddress(), 0)==1)
	    	{
	    		return true;
	    	}
	    	else
	    	{
	    		return false;
	    	}
	    	
	    }

	    /**
	     * Gets an boolean processvariable array
	     * @param idx The index of the process variable array.
	     * @return The value at index idx.
	     */
	    public boolean getValue(int idx) 
	    {
	    	// The index must be in 0 to getElementNumb()-1; with the block flag set, len 8 gives 8
	    	// elements.
	    	if ((idx < this.getElementNumb()) && (idx >= 0)) 
		{
			// The same rule as getValue(): only a stored 1 reads as true.
			if( ProcessValueReader.readSint8(this.getAddress(), idx)==1)
		    	{
			    return true;
		    	}
		    	else
		    	{
			    return false;
		    	}

		} 
	    else
	    {
			LogBook.error(
				"Uint1ProcessVar.getValue: "
					+ Messages.getString("Uint1ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName() })
					+ "!");
			
			// The exception carries no message; the detail is logged just before it.
			throw new ArrayIndexOutOfBoundsException();
		}
	    }
	    
	    
		/**
	     * Sets the value of a process variable
	     * @param astValue The new value of the process variable
	     */
	    public void setValue(boolean astValue) {
	    	// Only 1 or 0 is ever written, which keeps stored values consistent with the strict
	    	// "== 1" test on reading.
	    	if(astValue)
	    	{
	    		ProcessValueWriter.writeSint8(this.getAddress(),0,(byte)1);
	    	}
	    	else
	    	{
	    	    ProcessValueWriter.writeSint8(this.getAddress(),0,(byte)0);
	    	}
		}

        /**
      		* Sets a processvariables array element
      		* @param astValue The new value of the element
      		* @param idx      The index of the value at the array
      		*/
	    public void setValue(boolean astValue, int idx) {
			// The same bounds rule as in getValue(int).
			if ((idx < this.getElementNumb()) && (idx >= 0)) 
			{	
		    	if(astValue)
		    	{
		    	    ProcessValueWriter.writeSint8(this.getAddress(),idx,(byte)1);
		    	}
		    	else
		    	{
		    	    ProcessValueWriter.writeSint8(this.getAddress(),idx,(byte)0);
		    	}

			} 
			else 
			{
				LogBook.error(
					"Uint1ProcessVar.setValue: "
						+ Messages.getString("Uint1ProcessVar.indexNotValid", new String[] { String.valueOf(idx), this.getName()})
						+ "!");
				
				throw new ArrayIndexOutOfBoundsException();
			}
		}

     	/**
     	 * Gives a String representation of the Object
     	 * @return Associated String Object of the ProcessVariable
     	 */
        public String toString(){
		// Prints "true" or "false".
		return (new Boolean(getValue())).toString();
        }

        /**
      	* Gives a String representation of an processvariables
      	* @param idx The index of th ProcessVariable-Array
      	* @return The value at index idx in string format
      	*/
        public String toString(int idx){
		return (new Boolean(getValue(idx))).toString();
        }
		
        
}
