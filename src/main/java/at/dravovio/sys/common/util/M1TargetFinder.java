/*
 * Finds targets on the local network by sending an RPC ping broadcast from every local IPv4
 * address and collecting the replies. searchTargets resets the shared m1Targets list and sends the
 * calls with this object registered as listener. replyReceived appends each reply to that list,
 * which is then deduplicated by target name and IP address. getAvailableTargetData wraps the
 * deduplicated replies as TargetData entries, while getBroadcastAddresses is a separate static
 * helper that derives classful broadcast addresses.
 */
package at.dravovio.sys.common.util;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.module.ResModule;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.RpcBroadcastClient;
import at.dravovio.sys.common.net.RpcBroadcastListener;
import at.dravovio.sys.common.smi.RpcBroadcastCall;
import at.dravovio.sys.common.smi.RpcBroadcastReply;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

public class M1TargetFinder implements RpcBroadcastListener {
	
	private static final int MODE = 0;
	private Vector m1Targets = null;
	private InetAddress broadCastInetAddress = null;

	public M1TargetFinder() {
		super();
	}
	
	public M1TargetFinder(InetAddress bia) {
		super();
		broadCastInetAddress = bia;
	}
	

	/**
	 * Called for each reply. m1Targets must already have been created by searchTargets, or this
	 * throws a NullPointerException. The sender becomes dotted-quad text, with & 0xff turning
	 * signed bytes into 0..255, so byte -64 gives 192.
	 */
	public void replyReceived( LeInputStream li, InetAddress src_addr ) throws IOException {
		String i = ""; 
		byte[] addr = src_addr.getAddress();
		i =  String.valueOf(addr[0] & 0xff) 
					+ "." + String.valueOf(addr[1] & 0xff) 
					+ "." + String.valueOf(addr[2] & 0xff) 
					+ "." + String.valueOf(addr[3] & 0xff);
		RpcBroadcastReply rbr = new RpcBroadcastReply( li, i );
		m1Targets.addElement( rbr );
	}
	
	
	/**
	 * Calculates broadcast address from all local addresses
	 * 
	 * @return An array with all found broadcast addresses
	 * @throws UnknownHostException
	 */
	public static InetAddress[] getBroadcastAddresses() throws UnknownHostException {
		InetAddress[] addresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
		InetAddress[] bcAddresses = new InetAddress[addresses.length];
		
		for ( int k = 0; k < addresses.length; ++k) {
			byte[] addr = addresses[k].getAddress();
			int tmp = Integer.parseInt(String.valueOf(addr[0] & 0xff));
			if (tmp <= 127) { /* Class A */
				addr[3] = (byte)0xFF;
				addr[2] = (byte)0xFF;
				addr[1] = (byte)0xFF; /* Note: hacked BC address! */
			}
			else if (tmp <= 191) { /* Class B */
				addr[3] = (byte)0xFF;
				addr[2] = (byte)0xFF;
			}
			else if (tmp <= 223) { /* Class C */
				addr[3] = (byte)0xFF;
			}
			else { continue;/* Class D isn't supported */ }
			String bcap = String.valueOf(addr[0] & 0xff) 
						+ "." + String.valueOf(addr[1] & 0xff) 
						+ "." + String.valueOf(addr[2] & 0xff) 
						+ "." + String.valueOf(addr[3] & 0xff);
			bcAddresses[k] = InetAddress.getByName(bcap);
		}
		return bcAddresses;
	}
	
	
	private Vector searchTargets( RpcBroadcastCall bc, int timeout ) throws IOException {
		// The lock keeps concurrent searches from resetting m1Targets under each other.
		// replyReceived does not take this lock.
		synchronized(this) {
			m1Targets = new Vector();

			InetAddress[] bcast_addresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());

			for (int i = 0; i < bcast_addresses.length; i++) {
				if ( bcast_addresses[i].getAddress().length <= 4) {/* don't use IPv6 */
					// Each client is bound to one local address and sends to the destination named
					// by the system property, defaulting to 255.255.255.255.
					RpcBroadcastClient client = new RpcBroadcastClient( bcast_addresses[i], InetAddress.getByName(System.getProperty("at.dravovio.sys.common.BroadcastAddress", "255.255.255.255")), "", timeout, MODE, null, this );
					client.connect( ResModule.RES_UDPPORTNB, ResModule.RES_PROGNB, 3);
					// A zero timeout skips setTimeout and leaves the client's own setting in
					// place.
					if( timeout != 0 ) client.setTimeout( timeout );
					bc.writeTo( client.newCall( IResRpcCodes.RES_PROC_EXTPING ) );
					client.sendCall( timeout );
				}
			}
			
			return getSingleEntryTargetList();
		}
	}
	
	/**
	 * Keeps the first reply for each name and IP pair, in order of arrival, so a target that
	 * answers more than once or on several interfaces is listed once.
	 */
	private Vector getSingleEntryTargetList() {
		Vector v = new Vector();
		for ( int i = 0; i < this.m1Targets.size(); i++ ) {
			RpcBroadcastReply rbr_org = (RpcBroadcastReply)m1Targets.get(i);
			String tn = rbr_org.getTargetName(); 
			String a = rbr_org.getIPAddress();

			boolean found = false;
			for ( int j = 0; j < v.size(); j++ ) {
				RpcBroadcastReply rbr = (RpcBroadcastReply)v.get(j);
				if ( rbr.getTargetName().equals( tn )
						&& rbr.getIPAddress().equals( a ) ) {
						found = true;
						break;
				}
			}
			if( !found ) v.add( rbr_org );
		}
		return v;
	}
	
	public Vector searchM1Targets(int timeout) throws IOException {
		// The two search methods differ only in the third constructor argument.
		RpcBroadcastCall bc = new RpcBroadcastCall( -1, 1, 2, 0 );
		return searchTargets( bc, timeout );
	}
	
	public Vector searchAllTargets(int timeout) throws IOException {
		RpcBroadcastCall bc = new RpcBroadcastCall( -1, 1, 3, 0 );
		return searchTargets( bc, timeout );
	}
	
	public TargetData[] getAvailableTargetData(int timeout) throws Exception {
		Vector v = new Vector();
		try {
			v = searchM1Targets(timeout);							
		} catch (Exception e) {
			String s = "M1TargetFinder.getAvailableTargetData: " + Messages.getString("M1TargetFinder.getTargetException.msg") + " : ";
			s += e + "!";
			// An IOException is rethrown as a new IOException whose message holds the context and
			// the original's text. Other exceptions pass through unchanged.
			if ( e instanceof IOException ) {
				throw new IOException(s);				
			} else if ( e instanceof UnknownHostException ) {
				throw new UnknownHostException(s);
			} else {
				throw e;
			}
		}
		// Every entry gets the M1DataSource class name and TCP, with name, address, version and
		// DHCP flag taken from the reply.
		TargetData[] tdata = new TargetData[v.size()];
		for (int i = 0; i < v.size(); i++ ) {
			RpcBroadcastReply rbr = (RpcBroadcastReply)v.elementAt(i);
			tdata[i] = new TargetData( rbr.getTargetName(), 
							"at.dravovio.vis.dacc.proxy.m1.M1DataSource", 
							rbr.getIPAddress(), 
							"TCP", 
							rbr.getVersionCode(), 
							rbr.useDHCP());
		}
		return tdata;
	}
}
