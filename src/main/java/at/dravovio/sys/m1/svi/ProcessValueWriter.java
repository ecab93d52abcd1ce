package at.dravovio.sys.m1.svi;

/** 
 *	Wrapping class which provides access to the write methods of the native code library. 
 *	Used to store process variable data to the scratchpad by native methods.
 */
class ProcessValueWriter {

	static {
		// Every write below is native, so the library must be loaded before any of them runs.
		System.loadLibrary("mjsys");
	}

	/** 
	 *	Stores signed 8-bit value to scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@param val 	the 8-bit value
	 */
	public static native void writeSint8(int addr, int len, byte val);

	/** 
	 *	Stores unsigned 8-bit value to scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@param val 	8-bit value 0..255 
	 */
	public static native void writeUint8(int addr, int len, short val);

	/** 
	 *	Stores signed 16-bit value to scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@param val 	short value
	 */
	public static native void writeSint16(int addr, int len, short val);

	/** 
	 *	Stores unsigned 16-bit value to scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@param val 	unsigned 16-bit
	 */
	public static native void writeUint16(int addr, int len, int val);

	/** 
	 *	Stores signed 32-bit value to scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@param val 	signed 32-bit 
	 */
	public static native void writeSint32(int addr, int len, int val);

	/** 
	 *	Stores unsigned 32-bit value to scratchpad.
	 *	@param addr scratchpad virtual address.
	 *	@param len 	element index
	 *	@param val 	unsigned 32-bit 
	 */
	public static native void writeUint32(int addr, int len, long val);

	/** 
	 *	Stores float value to scratchpad.
	 *	@param addr pad virtual address.
	 *	@param len 	element index
	 *	@param val 	real32 value
	 */
	public static native void writeReal32(int addr, int len, float val);

	/** 
	 *	Stores double value to scratchpad.
	 *	@param addr pad virtual address.
	 *	@param len 	element index
	 *	@param v 	real64 value
	 */
	public static native void writeReal64(int addr, int len, double v);

	/** 
	 *  Writes sint64 to scratchpad.
	 *	@param addr pad virtual address
	 *	@param len 	element index
	 *	@param v	 long variable
	 */
	public static native void writeSint64(int addr, int len, long v);

	/** 
	 *  Writes uint64 to scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@param b 	8-byte array for value
	 */
	public static native void writeUint64(int addr, int len, byte[] b);

	/** 
	 *  Dumps data stream to scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	number of bytes 
	 *	@param b 	data stream
	 */
	public static native void writeStream(int addr, int len, byte[] b);

}
