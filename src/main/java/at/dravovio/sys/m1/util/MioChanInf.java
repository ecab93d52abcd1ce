package at.dravovio.sys.m1.util;

/**
 * Class which represents some informations about the channel of
 * a Mio module of the process image.
 */
public class MioChanInf {
	
	/**
     * Category of the channel.
     */
    private int category;
    
    
    /**
     * Flags for command mode.
     */
    private int flags;

    /**
     * Category of the channel.
     */
	public int getCategory() {
		// The fields are filled by native code; Java code can only read them.
		return category;
	}

	/**
     * Flags for command mode.
     */
	public int getFlags() {
		return flags;
	}

}
