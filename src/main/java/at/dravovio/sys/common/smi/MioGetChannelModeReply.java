package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * A reply of a MioGetChannelModeCall.
 */
public class MioGetChannelModeReply extends RpcReply {
	
	private int channelMode;
	
	/**
	 * Constructs a MioGetChannelModeReply from an Input Stream.
	 * 
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetChannelModeReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns the channel's mode.
	 *
	 * @return an integer value that specifies the mode.
	 */
	public int getChannelMode() { return channelMode; }
	
	/**
	 * The reply body is one little-endian int holding the channel mode.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		channelMode = istream.readLeInt();
	}
}
