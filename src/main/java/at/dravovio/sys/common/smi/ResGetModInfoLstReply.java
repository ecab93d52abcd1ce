package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * This is a reply containing a list of module information.
 */
public class ResGetModInfoLstReply extends RpcReply {

    private Vector modInfoLst;

    public ResGetModInfoLstReply(LeInputStream is) throws IOException {
        super(is);
    }

    /**
     * This can return null if this reply isn't valid.
     */
    public Vector getModInfoLst() {
        return modInfoLst;
    }

    protected void readReply(LeInputStream is) throws IOException {
        // A zero or negative count makes the loop run zero times, giving an empty vector.
        int count = is.readLeInt();
        modInfoLst =
          new Vector();
        for (int i = 0;
          i <
          count; ++i) {
            // Each ModInfo reads its own bytes from the stream, so entries must be consumed in
            // sequence.
            ModInfo modInfo = new ModInfo(is);
            modInfoLst.addElement(modInfo);
        }
    }
}
