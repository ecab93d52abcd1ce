/*
 * Declares the native calls into the mjsys library, which is loaded once when the class
 * initializes. SviServer uses the calls that take its server handle, and SviClient uses the lookup
 * and transfer calls that take a function-library handle.
 */
package at.dravovio.sys.m1.app;

class Svi {

	static {
		// If the library cannot be loaded, class initialization fails before any native method can
		// run.
		System.loadLibrary("mjsys");
	}

	static native int	addGlobalVar(int handle, String name, int format, int len, int address);
	static native int initSvi(String name);
	static native int deInitSvi(int handle);
	static native void msgHandler(int fd, byte[] msg, int smiId);
	static native int getFuncLib(String name);
	static native byte[] getAddress(int fd, String name);
	static native byte[] getServerInf(int fd);
	static native byte[] getPvInf(int fd, int lastId, int maxNum);
	static native byte[] getBlock(int fd, byte[] request, int size);
	static native byte[] getValue(int fd, byte[] request);
	static native int setValue(int fd, byte[] request);
	static native int setBlock(int fd, byte[] request, int size);
}
