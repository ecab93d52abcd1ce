/*
 * Static bridge to the native "mjsys" library, loaded when the class initializes; the calls create
 * and delete an SMI endpoint, send calls and replies, receive messages, and extract or free
 * message data.
 */
package at.dravovio.sys.m1.app;

public class Smi {

	public native static byte[] receiveMsg(int smiId, int timeout, int[] integer);

	public static byte[] receiveMsg(int smiId, int timeout) {
		byte[] data = null;
		byte[] newData = null;
		int[] structAddress = {0};
		data = receiveMsg(smiId, timeout, structAddress);
		if (data != null) {
			newData = new byte[data.length + 4];
			System.arraycopy(data, 0, newData, 4, data.length);
		} else {
			newData = new byte[4];
		}
		// Example: an address of 0x12345678 yields the bytes 78 56 34 12, so the address fills the
		// first four bytes little-endian, ahead of any payload copied from offset 4; with no
		// payload the result is only these four bytes.
		newData[0] = (byte) structAddress[0];
		newData[1] = (byte) (structAddress[0] >> 8);
		newData[2] = (byte) (structAddress[0] >> 16);
		newData[3] = (byte) (structAddress[0] >> 24);
		return newData;
	}

	public native static byte[] getData(byte[] buffer);

	public native static int sendReply(int smiId, byte[] buffer, int structAddress, byte[] data, int maxLen);

	public native static int sendCall(int smiId, int msgFlags, int xId, int progNr, int progVer, int procNr, byte[] data, int dataSize);

	static native int create(int minVersion, int maxVersion);

	static native void freeData(byte[] buffer);

	static native void delete(int smiId);

	static {
		System.loadLibrary("mjsys");
	}
}
