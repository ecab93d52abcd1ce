/*
 * Decodes a reply body that is only a CanEmergencyError record, with no node id in front of it,
 * unlike CanReceiveEmyReply.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class CanReceiveEmyFromDeviceReply extends RpcReply {

	private CanEmergencyError emy;

	public CanReceiveEmyFromDeviceReply(final LeInputStream stream) throws IOException {
		super(stream);
	}

	public CanEmergencyError getEmergency() {
		return emy;
	}

	@Override
	protected void readReply(final LeInputStream stream) throws IOException {
		emy = new CanEmergencyError();
		emy.readFrom(stream);
	}

}
