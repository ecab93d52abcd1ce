/*
 * Decodes the reply listing an archive's columns: a count followed by that many fixed-width
 * records, in the same field order and widths that AhdColumnDescription.writeTo writes.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

public class AhdGetArchiveColumnsReply extends RpcReply {
	private long length;
	private Vector columnDescription;

	public AhdGetArchiveColumnsReply(LeInputStream in) throws IOException {
		super(in);
	}
	
	public long getLength() {
		return length;
	}
	public Vector getColumnDescription() {
		return columnDescription;
	}

	protected void readReply(LeInputStream in) throws IOException {
		// The count is read unsigned into a long, so large counts stay positive; zero leaves the
		// vector empty.
		this.length = in.readLeUnsignedInt();

		columnDescription = new Vector();

		for (int i = 0; i < length; i++) {
			String name = in.readString(68);
			int dataType = in.readLeInt();
			// Any nonzero flag byte counts as single-valued.
			boolean singleValue = in.readByte() != 0;
			in.readByte(); // skip padding bytes
			in.readByte();
			in.readByte();
			
			columnDescription.add(new AhdColumnDescription(name, dataType, singleValue));
		}
	}
}
