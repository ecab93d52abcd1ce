package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public abstract class AbstractSlcReply extends AbstractRpcReply {
	private int retValue;
	
	public AbstractSlcReply(LeInputStream in) throws IOException	{
		// On a negative code the superclass skips readReply, so the error short is read here
		// instead; either way it is read exactly once, before any SLC payload.
		super(in);
		// read additional error codes if the return code is negative
		if (getRetCode() < 0) {
			readErrorCodes(in);
		}
	}

	protected final void readReply(LeInputStream in) throws IOException {
		readErrorCodes(in);
		readSlcReply(in);
	}
	
	protected void readErrorCodes(LeInputStream in) throws IOException {
		this.retValue = in.readLeShort();		
	}


	/**
	 * Reads the remaining reply from the wire.
	 * 
	 * @param in the input stream
	 * @throws IOException if any error occurs during receiving the reply
	 */
	protected abstract void readSlcReply(LeInputStream in) throws IOException;

	
	/**
	 * Retrieves the return value.
	 * 
	 * @return the return value
	 */
	public int getRetValue() {
		return retValue;
	}
}
