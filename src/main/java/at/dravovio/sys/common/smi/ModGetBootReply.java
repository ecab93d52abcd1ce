/*
 * Parses the reply to ModGetBootCall into a BootInfo. The many getters each forward to the
 * matching BootInfo getter, so callers can read boot values without handling BootInfo directly.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * The reply to a ModGetBootCall.
 * @see ModGetBootCall
 */
public class ModGetBootReply extends RpcReply
{
	/**
	 * Stays null until readReply runs. Every getter except getBootInfo dereferences it, so calling
	 * them before that throws NullPointerException.
	 */
	private BootInfo info;
		
	public ModGetBootReply(LeInputStream in) throws IOException
    {
	    super(in);
    }
	
	public String getBackplaneAddress()
	{
		return info.getBackplaneAddress();
	}
	
	public BootInfo getBootInfo()
	{
	  return info;
	}
	
	public String getBootDevice()
	{
		return info.getBootDevice();
	}
	
	public String getBootFile()
	{
		return info.getBootFile();
	}
	
	public String getEthernetAddress()
	{
		return info.getEthernetAddress();
	}
	
	public int getFlags()
	{
		return info.getFlags();
	}
	
	public String getGatewayAddress()
	{
		return info.getGatewayAddress();
	}
	
	public String getHostAddress()
	{
		return info.getHostAddress();
	}
	
	public String getHostName()
	{
		return info.getHostName();
	}
	
	public String getOther()
	{
		return info.getOther();
	}
	
	public String getPassword()
	{
		return info.getPassword();
	}
	
	public int getProcessorNumber()
	{
		return info.getProcNumber();
	}
	
	/**
	 * Forwards to getStartScript despite the spelling of its own name. Renaming it would break
	 * existing callers.
	 */
	public String getStaruptScript()
	{
		return info.getStartScript();
	}
	
	public String getTargetName()
	{
		return info.getTargetName();
	}
	
	public String getUser()
	{
		return info.getUser();
	}
	
	/**
	 * Creates a fresh BootInfo on every call and lets it consume the whole reply body, so the
	 * layout rules live in BootInfo.
	 */
	protected void readReply(LeInputStream in) throws IOException
	{
		info = new BootInfo();
		info.readFrom(in);
	}
}
