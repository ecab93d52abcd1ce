package at.dravovio.sys.m1.svi;

/** 
 *	Wrapping class which provides access to the read methods of the native code library. 
 *	Used to acquire the process variable data through native methods.
 */
class ProcessValueReader {

	static {
		// Every read below is native, so the library must be loaded before any of them runs.
		System.loadLibrary("mjsys");
	}

	/** 
	 * 	Reads signed 8-bit value from scratchpad.
	 *	@param addr pad virtual address
	 *	@param len element index
	 *	@return signed 8-bit value
	 */
	public static native byte readSint8(int addr, int len);

	/** 
	 * 	Reads unsigned 8-bit value from scratchpad.
	 *	@param addr pad virtual address
	 *	@param len element index
	 *	@return unsigned 8-bit, 0..255
	 */
	public static native short readUint8(int addr, int len);

	/** 
	 * 	Reads signed 16-bit value from scratchpad.
	 *	@param addr pad virtual address
	 *	@param len element index
	 *	@return short value
	 */
	public static native short readSint16(int addr, int len);

	/** 
	 * 	Reads unsigned 16-bit value from scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@return unsigned 16-bit
	 */
	public static native int readUint16(int addr, int len);

	/** 
	 * 	Reads signed 32-bit value from scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@return signed 32-bit
	 */
	public static native int readSint32(int addr, int len);

	/** 
	 * 	Reads unsigned 32-bit value from scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@return unsigned 32-bit
	 */
	public static native long readUint32(int addr, int len);

	/** 
	 * 	Reads real 32-bit (float) value from scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@return 32-bit float
	 */
	public static native float readReal32(int addr, int len);

	/** 
	 * 	Reads real 64-bit (double) value from scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@return 64-bit float
	 */
	public static native double readReal64(int addr, int len);

	/** 
	 *  Reads sint64 from scratchpad.
	 *	@param addr pad virtual address
	 *	@param len 	element index
	 *	@return long	long variable
	 */
	public static native long readSint64(int addr, int len);

	/** 
	 *  Reads uint64 from scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	element index
	 *	@return	byte[8] data
	 */
	public static native byte[] readUint64(int addr, int len);

	/** 
	 *  Dumps data stream from scratchpad.
	 *	@param addr scratchpad virtual address
	 *	@param len 	number of bytes to dump
	 *	@return	byte[] data block
	 */
	public static native byte[] readStream(int addr, int len);

}
