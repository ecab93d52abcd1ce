/*
 * Sends CAN requests to the CAN software module and parses each reply into its own reply type.
 * Every method takes the client connection and starts a call with a fixed procedure number. It
 * writes its integer and string parameters in a set order, sends with the connection timeout and
 * wraps the returned stream. None of the methods is synchronized. doLmtCommand is the only method
 * that checks its input before sending.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.CanFileToSdoReply;
import at.dravovio.sys.common.smi.CanGetKernelStateReply;
import at.dravovio.sys.common.smi.CanGetLocalNodeIdReply;
import at.dravovio.sys.common.smi.CanGetNetNameReply;
import at.dravovio.sys.common.smi.CanGetNetNumberReply;
import at.dravovio.sys.common.smi.CanGetNodeStateReply;
import at.dravovio.sys.common.smi.CanLmtCmdReply;
import at.dravovio.sys.common.smi.CanNmtCmdReply;
import at.dravovio.sys.common.smi.CanReadEmyListReply;
import at.dravovio.sys.common.smi.CanReceiveEmyFromDeviceReply;
import at.dravovio.sys.common.smi.CanReceiveEmyReply;
import at.dravovio.sys.common.smi.CanSdoReadReply;
import at.dravovio.sys.common.smi.CanSdoToFileReply;
import at.dravovio.sys.common.smi.CanSdoWriteReply;
import at.dravovio.sys.common.smi.CanStartNodeReply;
import at.dravovio.sys.common.smi.CanStopNodeReply;
import at.dravovio.sys.common.smi.ISdoReadReply;
import at.dravovio.sys.common.smi.ISdoWriteReply;
import org.apache.log4j.Category;

import java.io.IOException;

/** Communication handler for CAN. */
class CanHandler extends SwModuleHandler implements CanModule
{
	/**
	 * Used only by doLmtCommand to record a rejected payload before throwing.
	 */
	private final static Category logger = Category.getInstance(CanHandler.class);

	/**
	 * Creates a CAN handler.
	 */
	public CanHandler(M1Target m1)
		throws IOException
	{
		super(m1, "CAN", 2);
	}
	
	public CanGetLocalNodeIdReply getLocalNodeId(int netNumber)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		// Procedure numbers are fixed for each operation and go up in even steps from 102 to 132
		// in this class; each method writes its parameters in exactly the order shown, so changing
		// the order of the writes changes the request.
		LeOutputStream out = stub.newCall(102);	
		out.writeLeInt(netNumber);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanGetLocalNodeIdReply(in);
	}

	public CanGetNodeStateReply getNodeState(int netNumber, int nodeId)
	throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(104);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanGetNodeStateReply(in);
	}
	
	public CanGetKernelStateReply getKernelState(int netNumber)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(106);
		out.writeLeInt(netNumber);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanGetKernelStateReply(in);		
	}

	public CanGetNetNumberReply getNetworkNumber(String netName)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(108);
		// The network name is written with a bound of 24.
		out.writeString(netName, 24);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanGetNetNumberReply(in);
	}

	public CanGetNetNameReply getNetworkName(int netNumber)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(110);
		out.writeLeInt(netNumber);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanGetNetNameReply(in);
	}
	
	public CanReceiveEmyReply receiveEmergency(int nodeId)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(112);
		// Only the node id is sent here; receiveEmergencyFromDevice sends the net number before
		// it.
		out.writeLeInt(nodeId);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanReceiveEmyReply(in);		
	}

	public CanReceiveEmyFromDeviceReply receiveEmergencyFromDevice(int netNumber, int nodeId)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(114);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanReceiveEmyFromDeviceReply(in);
	}

	public ISdoReadReply sdoRead(
		int netNumber, int nodeId, int object, int subIndex, int timeout)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(116);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		out.writeLeInt(object);
		out.writeLeInt(subIndex);
		// This timeout goes to the module as a request field; the wait for the reply still uses
		// the connection's own timeout.
		out.writeLeInt(timeout);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanSdoReadReply(in);
	}

	public ISdoWriteReply sdoWrite(
		int netNumber, int nodeId, int object, int subIndex, int timeout, byte[] buf)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(118);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		out.writeLeInt(object);
		out.writeLeInt(subIndex);
		out.writeLeInt(timeout);
		// The raw bytes follow the five integers, and this method writes no length field for them.
		out.write(buf);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanSdoWriteReply(in);
	}	

	public CanStartNodeReply startNode(int netNumber, int nodeId)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(120);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanStartNodeReply(in);
	}

	public CanStopNodeReply stopNode(int netNumber, int nodeId)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(122);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanStopNodeReply(in);
	}

	public CanSdoToFileReply sdoToFile(
		int netNumber, int nodeId, int object, int subIndex, String filename)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(124);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		out.writeLeInt(object);
		out.writeLeInt(subIndex);
		// The file name is written with a bound of 84; fileToSdo uses the same layout under
		// procedure 126.
		out.writeString(filename, 84);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanSdoToFileReply(in);
	}

	public CanFileToSdoReply fileToSdo(
		int netNumber, int nodeId, int object, int subIndex, String filename)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(126);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		out.writeLeInt(object);
		out.writeLeInt(subIndex);
		out.writeString(filename, 84);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanFileToSdoReply(in);
	}

	public CanReadEmyListReply readEmergencyList(int netNumber)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(128);
		out.writeLeInt(netNumber);
		// two further parameters are sent as zero
		out.writeLeInt(0);
		out.writeLeInt(0);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanReadEmyListReply(in);
	}

	public CanNmtCmdReply doNmtCommand(
		int netNumber, int nodeId, int command, int parameter)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(130);
		out.writeLeInt(netNumber);
		out.writeLeInt(nodeId);
		// NMT requests carry four integers in this order: net, node, command and parameter.
		out.writeLeInt(command);
		out.writeLeInt(parameter);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanNmtCmdReply(in);
	}

	public CanLmtCmdReply doLmtCommand(int netNumber, int busId, byte[] data)
		throws IOException
	{
		// Rejects any payload that is not exactly 8 bytes before a call is started, so nothing is
		// sent; a 6-byte array gives an IOException whose localized message contains 6. A null
		// array fails here with a NullPointerException.
		if (data.length != 8)
		{
			String errMsg = "CanHandler.doLmtCommand: " + Messages.getString(
				"CanHandler.doLmtCommand.error",
				new String[] {String.valueOf(data.length)});
			logger.error(errMsg);
			throw new IOException(errMsg);
		}

		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(132);
		out.writeLeInt(netNumber);
		out.writeLeInt(busId);
		// The 8 data bytes go out with no prefix after the net number and bus id.
		out.write(data);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new CanLmtCmdReply(in);
	}

	
}
