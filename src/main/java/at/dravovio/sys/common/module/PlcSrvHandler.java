/*
 * Handles a "PLCSRV" module whose transaction ids carry a counter in the upper 16 bits and the
 * connection id in the lower bits. The constructor installs this id scheme on the connection right
 * away.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.IXIdFactory;
import at.dravovio.sys.common.net.M1Target;

import java.io.IOException;

public class PlcSrvHandler extends SwModuleHandler implements PlcSrvModule {

	/**
	 * Read on every id generation, so a call to setConnectionId affects the next id produced.
	 */
	private int connectionId = 0;

	public PlcSrvHandler(M1Target target) throws IOException {
		super(target, "PLCSRV", 2);
		initXId();
	}

	public void setConnectionId(int connectionId) {
		this.connectionId = connectionId;
	}

	@Override
	public void initXId() throws IOException {
		super.getClientConnection().setXIdFactory(new IXIdFactory() {
			@Override
			public int getNextXId(int lastXId) {
				// Example: lastXId 0x00030005 with connectionId 7 gives ((3 + 1) << 16) + 7 =
				// 0x00040007.
				return (((lastXId >> 16) + 1) << 16) + connectionId;
			}

			@Override
			public int generateFirstXId() {
				long xId = System.currentTimeMillis();
				// The mask keeps bits 8 to 23 of the clock and zeroes the low 8 bits.
				xId = xId & 0xffff00;
				return (int) xId;
			}
		});
	}

}
