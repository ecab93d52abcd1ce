/*
 * Parses a server info reply. After the base header, readReply reads three little-endian ints in a
 * fixed order: version, address type and number of PVs. Each value has its own getter.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class SviGetServInfoReply extends RpcReply {
	private int version;
	private int addressType;
	private int numberOfPv;

	public SviGetServInfoReply(LeInputStream in)
	throws IOException
	{
		super(in);
	}

	public int getAddressType()
	{
		return this.addressType;
	}
	public int getNumberOfPv()
	{
		return this.numberOfPv;
	}

	public int getVersion()
	{
		return version;
	}

	protected void readReply(LeInputStream in)
	throws IOException
	{
		this.version = in.readLeInt();
		this.addressType = in.readLeInt();
		this.numberOfPv = in.readLeInt();
	}
}
