/*
 * Adds a single call, initXId, to SwModule.
 */
package at.dravovio.sys.common.module;

import java.io.IOException;

public interface PlcSrvModule extends SwModule {

	public void initXId() throws IOException;

}
