/*
 * Decodes the reply to the application-name request into a name string, then consumes the reserved
 * trailer.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class InfoGetAppNameReply extends RpcReply {
    private String name;

    public InfoGetAppNameReply(LeInputStream in) throws IOException {
        super(in);
    }

    public String getName() {
        return name;
    }

    protected void readReply(LeInputStream in) throws IOException {
        name = in.readString(24);
        // Discards 20 reserved four-byte words, 80 bytes, so the whole reply is consumed.
        for (int i = 0; i < 20; i++) {
            in.readLeInt(); //Reserved DWORD[20]
        }
    }

}
