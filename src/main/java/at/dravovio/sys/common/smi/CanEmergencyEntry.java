/*
 * Reads one emergency list element: a node id int, then an error record that decodes its own
 * fields from the same stream.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanEmergencyEntry {

	private int nodeId;
	/**
	 * Created once, so each readFrom refills this same object.
	 */
	private CanEmergencyError error = new CanEmergencyError();

	public void readFrom(final LeInputStream stream) throws IOException {
		nodeId = stream.readLeInt();
		error.readFrom(stream);
	}

	public CanEmergencyError getEmergency() {
		return error;
	}

	public int getNodeId() {
		return nodeId;
	}
}
