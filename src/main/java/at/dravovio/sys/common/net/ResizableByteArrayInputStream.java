package at.dravovio.sys.common.net;

import java.io.ByteArrayInputStream;

/**
 * An Adapter for ByteArrayInputStream.
 * Only needed to expose method setLength. 
 * This method truncates the byte buffer acutally used for input.
 * By using this method first all bytes are proccessed until the new end.
 * This can be used to limit the size of the input without loosing bytes which are allready read.  
 */
class ResizableByteArrayInputStream extends ByteArrayInputStream {

	public ResizableByteArrayInputStream(byte data[]) {
		super(data);
	}

	/**
	 * Moves the end of readable data to length; bytes before the current position stay consumed,
	 * and the value is not checked against the buffer size.
	 */
	public void setLength(int length) {
		count = length;
	}	
}
