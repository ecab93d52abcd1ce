package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Base class for SMI RPC replies.
 * In addition to decoding the call status, subclasses can decode procedure-specific
 * data.
 *
 */
public abstract class AbstractRpcReply {
	private int retCode;

	public AbstractRpcReply() {
		retCode = 0;
	}
	
	/**
	 * Reads the 32-bit return code, then the payload only on success. readReply runs inside this
	 * constructor, before subclass field initializers, so fields it sets must not have
	 * initializers.
	 */
	public AbstractRpcReply(LeInputStream in) throws IOException {	
		this.retCode = in.readLeInt();
		if (retCode >= 0) readReply(in);
	}

	/**
	 * Reads the remaining data from the network.
	 * This method is only called if the SMI call is successful, therby
	 * the RPC return code is greater-equal zero.
	 * 
	 * @param in the input stream
	 * @throws IOException if reading from the stream fails
	 */
	protected abstract void readReply(LeInputStream in) throws IOException;

	public int getRetCode() {
		return retCode;
	}
	
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	/**
	 * Checks the return code of this reply and throws an {@link RpcReplyException}
	 * if an error occured on the remote machine.
	 * 
	 * @throws RpcReplyException  if the return code is less than zero
	 */
	public void checkRetCode() throws RpcReplyException {
		if (retCode < 0) {
			throw new RpcReplyException(retCode);
		}
	}
}
