package at.dravovio.sys.m1.svi;

/**
 * 
 * This class specifies a real64(double64) process variable stored on the M1 system.
 * 
 */
public final class Real64ProcessVar extends ProcessVariable {

	/**
	 * Constructor of Real64ProcessVar.
	 * @param name       Name of the Real64ProcessVar
	 * @param permission Permission of the Real64ProcessVar (Read/Write)
	 * @param len        number of bytes to allocate
	 * @param isArr      indicates if a new array should be created
	 * @param memArea    M1-Algorithmus Area     
	 */
	public Real64ProcessVar(String name, int permission, int len, boolean isArr, int memArea)
		throws NotEnoughMemoryException {
		// Data type 14 is 8 bytes wide, so len should be a multiple of 8.
		super(name, 14, permission, len, isArr, memArea);
    }

    /**
     * Gets the value of a real64 process variable
     * @return doubleValue of the processvariable
     */
	public double getValue() {
		// Reads element 0 without any bounds check.
		return ProcessValueReader.readReal64(this.getAddress(),0);
	}

    /**
     * Gets an processvariable array element
     * @param idx The index of the processvariable array
     * @return The value of the processvariable array element at index idx
     */
	public double getValue(int idx) {
		// The index must be in 0 to getElementNumb()-1; for example, len 24 gives 3 elements.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			return ProcessValueReader.readReal64(this.getAddress(),idx);
		} else {
			// Unlike the other types, nothing is logged before throwing.
			throw new ArrayIndexOutOfBoundsException();
		}
	}

    /**
     * Sets the value of an processvariable
     * @param astValue
     */
	public void setValue(double astValue) {
		// Writes element 0 without any bounds check.
		ProcessValueWriter.writeReal64(this.getAddress(),0,astValue);
	}

    /**
     *  Sets an processvariable arrary element
     * @param astValue      The new value
     * @param idx           The index of the processvariables array
     */
	public void setValue(double astValue, int idx) {
		// The same bounds rule as in getValue(int), and it likewise throws without logging.
		if ((idx < this.getElementNumb()) && (idx >= 0)) {
			ProcessValueWriter.writeReal64(this.getAddress(),idx,astValue);
		} else {
			throw new ArrayIndexOutOfBoundsException();
		}
    }

    /**
     * Print out the Value
     * @return The value in string-format
     */
    public String toString(){
		return (new Double(getValue())).toString();
    }
    
    /**
     * Print out an array value
     * @param idx The index of the array.
     * @return The value in string-format
     */
    public String toString(int idx){
     	return (new Double( getValue(idx) )).toString();
    }
	
    /**
     * Defines the minimum value of real64
     */
	public static final double MIN_VALUE = -Double.MAX_VALUE;
	
	/**
     * Defines the maximum value of real64
     */
	public static final double MAX_VALUE = Double.MAX_VALUE;
}
