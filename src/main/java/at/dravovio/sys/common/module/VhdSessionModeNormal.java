/*
 * Encodes the normal session mode as one little-endian integer, whereas the idle-watch mode
 * appends an idle time and four zero words.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * normal VHD session mode
 * 
 */
public class VhdSessionModeNormal implements IVhdSessionMode {

    /*
     * (non-Javadoc)
     * @see
     * at.dravovio.sys.common.module.IVhdSessionMode#writeTo(at.dravovio.sys.common
     * .net.LeOutputStream)
     */
    public void writeTo(LeOutputStream out) throws IOException {
	out.writeLeInt(VhdModule.VHD_SM_NORMAL);
    }

}
