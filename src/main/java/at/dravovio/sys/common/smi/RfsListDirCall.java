/*
 * Builds a list-directory request with a start offset, a maximum item count and the directory
 * name.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class RfsListDirCall extends RpcCall {

    private int offset;
    private int maxNumberOfItems;
    private String dirName;

    public RfsListDirCall(int offset, int maxNumberOfItems, String dirName) {
        super(124);
        this.offset = offset;
        this.maxNumberOfItems = maxNumberOfItems;
        this.dirName = dirName;
    }

    /**
     * Six int words precede the name. The first is the name's character count plus one, so "/data"
     * sends 6. Three zero words sit between the item limit and the name.
     */
    public void writeTo(LeOutputStream is) throws IOException {
        is.writeLeInt(dirName.length() + 1);
        is.writeLeInt(offset);
        is.writeLeInt(maxNumberOfItems);
        is.writeLeInt(0);
        is.writeLeInt(0);
        is.writeLeInt(0);
        is.writeString(dirName);
    }
}
