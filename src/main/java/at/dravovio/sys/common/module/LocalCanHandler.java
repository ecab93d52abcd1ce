/*
 * Gives the CAN module interface a local form for use on the target: the constructor hands the
 * name "CAN" and minimum version 2 to the local handler base, which does any registration, and
 * every network, node, SDO, emergency and NMT/LMT call then returns null. None of the methods
 * keeps state or checks its arguments, so the order of calls does not matter here.
 */
package at.dravovio.sys.common.module;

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
import at.dravovio.sys.common.smi.CanSdoToFileReply;
import at.dravovio.sys.common.smi.CanStartNodeReply;
import at.dravovio.sys.common.smi.CanStopNodeReply;
import at.dravovio.sys.common.smi.ISdoReadReply;
import at.dravovio.sys.common.smi.ISdoWriteReply;

import java.io.IOException;

public class LocalCanHandler extends LocalSwModuleHandler implements CanModule {

	/**
	 * May throw IOException from the base constructor; createCanModule in the factory passes that
	 * on to whoever asked for the CAN module.
	 */
	public LocalCanHandler(M1Target target) throws IOException {
		super(target, "CAN", 2);
	}

	/**
	 * Returns null for both file transfers, without reading or writing the named file.
	 */
	public CanFileToSdoReply fileToSdo(int netNumber, int nodeId, int obIndex, int subIndex, String fileName) throws IOException {
		return null;
	}

	public CanGetKernelStateReply getKernelState(int netNumber) throws IOException {
		return null;
	}

	public CanGetLocalNodeIdReply getLocalNodeId(int netNumber) throws IOException {
		return null;
	}

	public CanGetNetNameReply getNetworkName(int netNumber) throws IOException {
		return null;
	}

	public CanGetNetNumberReply getNetworkNumber(String netName) throws IOException {
		return null;
	}

	public CanGetNodeStateReply getNodeState(int netNumber, int nodeId) throws IOException {
		return null;
	}

	public CanReadEmyListReply readEmergencyList(int netNumber) throws IOException {
		return null;
	}

	public CanReceiveEmyReply receiveEmergency(int netNumber) throws IOException {
		return null;
	}

	public CanReceiveEmyFromDeviceReply receiveEmergencyFromDevice(int netNumber, int nodeId) throws IOException {
		return null;
	}

	/**
	 * Returns null whatever the block size, so a caller that reads the reply's data without a null
	 * check gets a NullPointerException.
	 */
	public ISdoReadReply sdoRead(int netNumber, int nodeId, int obIndex, int subIndex, int blockSize) throws IOException {
		return null;
	}

	public CanSdoToFileReply sdoToFile(int netNumber, int nodeId, int obIndex, int subIndex, String fileName) throws IOException {
		return null;
	}

	public ISdoWriteReply sdoWrite(int netNumber, int nodeId, int obIndex, int subIndex, int blockSize, byte[] data)
			throws IOException {
		return null;
	}

	public CanStartNodeReply startNode(int netNumber, int nodeId) throws IOException {
		return null;
	}

	public CanStopNodeReply stopNode(int netNumber, int nodeId) throws IOException {
		return null;
	}

	public CanLmtCmdReply doLmtCommand(int netNumber, int command, byte[] cscbdev) throws IOException {
		return null;
	}

	/**
	 * The NMT and LMT commands are not passed on either; node ID, command code and emergency ID
	 * are ignored and null comes back.
	 */
	public CanNmtCmdReply doNmtCommand(int netNumber, int nodeID, int command, int emyID) throws IOException {
		return null;
	}

}
