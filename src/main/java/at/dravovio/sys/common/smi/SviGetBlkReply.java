/*
 * Parses the reply to a block read. It reads a length, then either lets the variable read that
 * many bytes or takes a buffer id when the return code is the specific value shown.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;

public class SviGetBlkReply extends RpcReply {
	private long bufferId;
	public SviGetBlkReply(LeInputStream in, SviVariable var) throws IOException, M1Exception {
		super(in);
		// The length is read in both cases, so the stream is positioned correctly for whichever
		// branch follows.
		int len = in.readLeInt();
		// more data follows in a separate buffer
		if(getRetCode() == -2147417683) {
			bufferId = in.readLeUnsignedInt();
		} else {
			var.readFrom(in, len);
		}
	}
	
	/**
	 * Stays 0 unless the reply carried that return code.
	 */
	public long getBufferId() {
		return bufferId;
	}
}
