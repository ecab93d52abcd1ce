/*
 * Carries a numeric RPC reply code along with an I/O error. getMessage adds a localized "call
 * failed" label, and the text M1ErrorTextProvider gives for that code, after the base message.
 */
package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.util.M1ErrorTextProvider;

import java.io.IOException;

public class RpcReplyIOException extends IOException {
	private long rpcReply;

	public RpcReplyIOException(String msg, long rpcReply) {
		super(msg);
		this.rpcReply = rpcReply;
	}
	
	public long getReply() {
		return rpcReply;
	}
	
	public String getMessage() {
		StringBuffer b = new StringBuffer();
		b.append(super.getMessage());
		b.append(" \n");
		b.append(Messages.getString("RpcReplyIOException.callFailed"));
		b.append(": ");
		b.append(M1ErrorTextProvider.getErrorText(rpcReply));
		
		return b.toString();
	}

}
