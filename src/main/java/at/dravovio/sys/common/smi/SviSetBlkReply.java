package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class SviSetBlkReply extends RpcReply {
	private long bufferId;

	public SviSetBlkReply(LeInputStream in) throws IOException {
		super(in);
		// more data follows in a separate buffer (a negative code, so not read in readReply)
		if(getRetCode() == -2147417683) {
			bufferId = in.readLeUnsignedInt();
		}
	}
	
	/**
	 * Stays 0 for any return code other than the one checked in the constructor.
	 */
	public long getBufferId() {
		return bufferId;
	}
	
	/**
	 * Left empty because this reply has no fields besides the buffer id read in the constructor.
	 */
	protected void readReply(LeInputStream in) throws IOException
	{
	}
}
