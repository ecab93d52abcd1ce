package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The server's reply to a MIOD_PROC_CHECKFILENAME call.
 */
public class ModCheckFileNameReply extends RpcReply {
    private int errorCode;
	private String fileName;

	/**
	 * Constructs a ModCheckFileNameReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public ModCheckFileNameReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Creates a reply object with a successful return code.
	 *
	 * @param fileName the file name to be returned
	 * @param errorCode the error code to be returned
	 */
	public ModCheckFileNameReply (String fileName, int errorCode) {
		// Builds a reply locally without a stream; the return code is forced to 0 whatever
		// errorCode holds.
		setRetCode(0);
		this.fileName = fileName;
		this.errorCode = errorCode;
	}

	/**
	 * Returns the error code.
	 * 
	 * @return an error code.
	 */
	public int getErrorCode() { return errorCode; }
	
	/**
	 * Returns the file name which was used for checking.
	 *
	 * @return file name
	 */
	public String getFileName() { return fileName; }

	protected void readReply(LeInputStream istream) throws IOException {
		// The 256-byte name field is read first, then the error code.
		fileName = istream.readString(256);
		errorCode = istream.readLeInt();
		// These three trailing ints are read with readInt rather than readLeInt, only to advance
		// the stream; their values are discarded.
		istream.readInt();
		istream.readInt();
		istream.readInt();
	}
}
