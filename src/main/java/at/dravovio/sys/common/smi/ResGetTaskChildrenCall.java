package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Get a list of all child tasks for a specific parent task.
 */
public class ResGetTaskChildrenCall extends RpcCall {

    private int parentId;

    /**
     * Constructor
     */
    public ResGetTaskChildrenCall(int parentId) {
        super(120);
        this.parentId =
          parentId;
    }

    /**
     * Binary data streaming out
     */
    public void writeTo(LeOutputStream os) throws IOException {
        // The parent id is the only payload, a little-endian int for procedure 120.
        os.writeLeInt(parentId);
    }
}
