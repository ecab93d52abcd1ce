/*
 * Decodes a reply whose body is a single int, the node id, read with readLeInt and returned by
 * getNodeId without range checks.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanGetLocalNodeIdReply extends RpcReply {

	private int nodeId;

	public CanGetLocalNodeIdReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public int getNodeId() {
		return nodeId;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		nodeId = stream.readLeInt();
	}

}
