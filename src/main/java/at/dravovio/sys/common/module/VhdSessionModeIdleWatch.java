package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * VHD session mode with idle watch
 *
 */
public class VhdSessionModeIdleWatch implements IVhdSessionMode {

    /**
     * Lower bound for the idle time; 600000 is ten minutes if the unit is milliseconds.
     */
    public static final long VHD_MIN_IDLE_TIME = 600000L;

    /**
     * Starts at the minimum, so a value below it can never be stored.
     */
    private long maxIdleTime = VHD_MIN_IDLE_TIME;

    /**
     * @return the maximum idle time
     */
    public long getMaxIdleTime() {
	return this.maxIdleTime;
    }

    /**
     * @param maxIdleTime The maxIdleTime to set; values below VHD_MIN_IDLE_TIME are ignored.
     */
    public void setMaxIdleTime(long maxIdleTime) {
	// Smaller values leave the previous setting unchanged instead of failing.
	if( maxIdleTime >= VHD_MIN_IDLE_TIME ) {
	    this.maxIdleTime = maxIdleTime;
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * at.dravovio.sys.common.module.IVhdSessionMode#writeTo(at.dravovio.sys.common
     * .net.LeOutputStream)
     */
    public void writeTo(LeOutputStream out) throws IOException {
	out.writeLeInt(VhdModule.VHD_SM_IDLEWATCH);
	// Narrowed to int for the wire; a setting above Integer.MAX_VALUE would wrap.
	out.writeLeInt((int) maxIdleTime);
	// The idle-watch mode record is six ints in total; these four trailing zeros fill it out.
	out.writeLeInt(0);
	out.writeLeInt(0);
	out.writeLeInt(0);
	out.writeLeInt(0);
    }

}
