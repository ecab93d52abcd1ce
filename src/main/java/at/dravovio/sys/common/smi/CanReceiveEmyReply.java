/*
 * Decodes a reply body of an int node id followed by a CanEmergencyError record; the id must be
 * read first because the record's bytes follow it directly.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanReceiveEmyReply extends RpcReply {

	private int nodeId;
	private CanEmergencyError emy;

	public CanReceiveEmyReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public CanEmergencyError getEmergency() {
		return emy;
	}

	public int getNodeId() {
		return nodeId;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		nodeId = stream.readLeInt();
		emy = new CanEmergencyError();
		emy.readFrom(stream);
	}

}
