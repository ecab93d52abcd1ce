/*
 * Wraps the debug-mode reply; it overrides nothing, so all parsing is left to RpcReply.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class DbgSetDebugModeReply extends RpcReply {

    public DbgSetDebugModeReply(LeInputStream stream) throws IOException {
        super(stream);
    }

}
