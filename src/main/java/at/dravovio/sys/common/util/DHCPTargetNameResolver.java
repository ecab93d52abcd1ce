package at.dravovio.sys.common.util;

import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.RpcBroadcastClient;
import at.dravovio.sys.common.net.RpcBroadcastListener;
import at.dravovio.sys.common.smi.ResNameToIPReply;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Sends a name-to-IP request by broadcast and keeps the last reply handed to replyReceived.
 */
public final class DHCPTargetNameResolver implements RpcBroadcastListener  {

    private ResNameToIPReply reply;
    
	public DHCPTargetNameResolver() {
		
	}
	
	public InetAddress getIPAddressForName(final String name,
			final int smiPort) throws IOException {
		
		// Clears any reply left from an earlier call, so a stale address is not returned.
		this.reply = null;
		
		// first we get our local inetaddress
		InetAddress[] inetAddresses = InetAddress.getAllByName(
		        InetAddress.getLocalHost().getHostName());
		
		// maybe we can ignore a local loop-back address 
		// for example 127.0.0.1 but until now its not clear
		// this can cause problems or not
		for (int i = 0; i < inetAddresses.length; i++) {
			//TODO check for multi homed systems
			if (inetAddresses[i].getAddress().length <= 4) {
				// then we must have an IPV4 address

				RpcBroadcastClient udpClient = new RpcBroadcastClient(
				        inetAddresses[i], 
				        InetAddress.getByName(System.getProperty("at.dravovio.sys.common.BroadcastAddress", "255.255.255.255")), //$NON-NLS-1$
						"", smiPort, 0, null, this); //$NON-NLS-1$
				udpClient.connect(ResModule.RES_UDPPORTNB, ResModule.RES_PROGNB, 3);
				LeOutputStream stream = udpClient.newCall(326);
				
				// The name goes into a fixed 20-character field, followed by 16 zero bytes.
				stream.writeString(name, 20);
				stream.write(new byte[16]);
				
				udpClient.sendCall(smiPort);
				
			}
		}
		
		// Returns the last reply stored by replyReceived, or null if none arrived.
		if (this.reply != null) {
			return this.reply.getIPAddress();
		}
		
		return null;
		
	}

	public void replyReceived(final LeInputStream stream, final InetAddress from) throws IOException {
		// A null stream is ignored and leaves any earlier reply in place.
		if (stream != null) {
			this.reply = new ResNameToIPReply(stream);
		}
	}
	
}
