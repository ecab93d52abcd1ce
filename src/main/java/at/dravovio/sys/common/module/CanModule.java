/*
 * Declares the operations of a CAN network module on top of the SwModule and ISdoModule contracts,
 * along with the numeric codes its callers pass in. Every operation except getNetworkNumber takes
 * a netNumber that selects the network, and getNetworkNumber and getNetworkName convert between
 * that number and a network name. Each call returns a reply object of its own type and may fail
 * with an IOException.
 */
package at.dravovio.sys.common.module;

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

public interface CanModule extends SwModule, ISdoModule {

	/**
	 * NMT command codes, grouped by their high byte; doNmtCommand takes such a code as its int
	 * nmtCmd. The five in the 0x00xx range have the CANopen NMT command specifier values for
	 * start, stop, enter pre-operational, reset node and reset communication.
	 */
	public static final int CAN_NMT_STARTREMNODE = 0x0001;
	public static final int CAN_NMT_STOPREMNODE = 0x0002;
	public static final int CAN_NMT_ENTERPREOP = 0x0080;
	public static final int CAN_NMT_RESETNODE = 0x0081;
	public static final int CAN_NMT_RESETCOMM = 0x0082;
	public static final int CAN_NMT_SETUSERNMT = 0x0101;
	public static final int CAN_NMT_SETAUTONMT = 0x0102;
	public static final int CAN_NMT_STARTGUARDING = 0x0103;
	public static final int CAN_NMT_STOPGUARDING = 0x0104;
	public static final int CAN_NMT_SENDNODECONFIG = 0x0105;

	public static final int CAN_NMT_REINITNETWORK = 0x0106;

	public static final int CAN_NMT_CLEAROVERRUN = 0x0107;

	public static final int CAN_NMT_RXPDORTRREQEST = 0x0201;
	public static final int CAN_NMT_TXPDOTRIGGER = 0x0202;
	public static final int CAN_NMT_SYNCMASTER = 0x0203;
	public static final int CAN_NMT_SENDTIMESTAMP = 0x0204;

	public CanGetLocalNodeIdReply getLocalNodeId(int netNumber) throws java.io.IOException;

	public CanGetNodeStateReply getNodeState(int netNumber, int devicenb) throws java.io.IOException;

	public CanGetKernelStateReply getKernelState(int netNumber) throws java.io.IOException;

	public CanGetNetNumberReply getNetworkNumber(java.lang.String netName) throws java.io.IOException;

	public CanGetNetNameReply getNetworkName(int netNumber) throws java.io.IOException;

	public CanReceiveEmyReply receiveEmergency(int netNumber) throws java.io.IOException;

	public CanReceiveEmyFromDeviceReply receiveEmergencyFromDevice(int netNumber, int devicenb) throws java.io.IOException;

	/**
	 * sdoRead and sdoWrite address one object-dictionary entry by index and subindex on device
	 * devicenb; length and segdata carry the size and bytes of the transfer.
	 */
	public ISdoReadReply sdoRead(int netNumber, int devicenb, int index, int subindex, int length) throws java.io.IOException;

	public ISdoWriteReply sdoWrite(int netNumber, int devicenb, int index, int subindex, int length, byte segdata[])
			throws java.io.IOException;

	public CanStartNodeReply startNode(int netNumber, int nodeId) throws java.io.IOException;

	public CanStopNodeReply stopNode(int netNumber, int nodeId) throws java.io.IOException;

	/**
	 * These take the same index and subindex addressing as the SDO calls but name a file instead
	 * of passing the data in memory.
	 */
	public CanSdoToFileReply sdoToFile(int netNumber, int nodeId, int index, int subindex, java.lang.String filename) throws java.io.IOException;

	public CanFileToSdoReply fileToSdo(int netNumber, int nodeId, int index, int subindex, java.lang.String filename) throws java.io.IOException;

	public CanReadEmyListReply readEmergencyList(int netNumber) throws java.io.IOException;

	public CanNmtCmdReply doNmtCommand(int netNumber, int nodeId, int nmtCmd, int parameter) throws java.io.IOException;

	/**
	 * Values of the CANopen LSS selective switch-mode command specifiers for vendor ID, product
	 * code, revision number, serial number and the response.
	 */
	public static final int CAN_LSS_SMS_VENDOR_ID = 0x40;
	public static final int CAN_LSS_SMS_PRODUCT_CODE = 0x41;
	public static final int CAN_LSS_SMS_REVISION_NO = 0x42;
	public static final int CAN_LSS_SMS_SERIAL_NO = 0x43;
	public static final int CAN_LSS_SMS_RESPONS = 0x44;

	/**
	 * The two byte-typed constants fit directly into the subCmd array of doLmtCommand, unlike the
	 * int codes around them.
	 */
	public static final int CAN_LMT_SM_GLOBAL = 0x4;
	public static final byte CAN_LMT_SM_GLOBAL_OPERATION_MODE = 0x0;
	public static final byte CAN_LMT_SM_GLOBAL_CONFIG_MODE = 0x1;

	/**
	 * LSS specifiers for configuring the node ID and the bit timing and for storing the
	 * configuration.
	 */
	public static final int CAN_LMT_CFG_MODULE_ID = 0x11;
	public static final int CAN_LMT_CFG_BIT_TIME = 0x13;
	public static final int CAN_LMT_STORE_CFG = 0x17;

	public static final int CAN_NETNAMELEN = 20;
	public static final int CAN_NETNAMELEN_A = 24;

	public CanLmtCmdReply doLmtCommand(int netNumber, int cmd, byte subCmd[]) throws java.io.IOException;
}
