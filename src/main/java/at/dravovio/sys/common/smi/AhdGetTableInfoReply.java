/*
 * Decodes a table-info reply holding two little-endian longs, the length and the last ID.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class AhdGetTableInfoReply extends RpcReply {
	private long length;
	private long lastId;
	
	public AhdGetTableInfoReply(LeInputStream in) throws IOException {
		super(in);
	}

	public long getLength() {
		return length;
	}
	public long getLastId() {
		return lastId;
	}
	
	protected void readReply(LeInputStream in) throws IOException {
		// The length comes before lastId on the wire; ten trailing ints are consumed afterwards so
		// that the whole reply is read.
		this.length = in.readLeLong();
		this.lastId = in.readLeLong();

		// skip unknown data
		for (int i = 0; i < 10; i++) in.readLeInt();
	}
}
