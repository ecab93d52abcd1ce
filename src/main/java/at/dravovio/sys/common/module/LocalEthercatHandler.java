/*
 * Provides the EtherCAT module interface for running on the target; the class is package-private,
 * so code outside this package reaches it only through LocalHandlerFactory as an EthercatModule.
 * The constructor registers with the local handler base under "ECAT" and minimum version 2, and
 * each bus, slave and object query returns null.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.EcatGetInterfacesReply;
import at.dravovio.sys.common.smi.EcatGetObjectDescriptionReply;
import at.dravovio.sys.common.smi.EcatGetObjectDictionaryReply;
import at.dravovio.sys.common.smi.EcatGetObjectEntryReply;
import at.dravovio.sys.common.smi.EcatGetSlaveInfoReply;
import at.dravovio.sys.common.smi.EcatScanBusReply;
import at.dravovio.sys.common.smi.ISdoReadReply;
import at.dravovio.sys.common.smi.ISdoWriteReply;

import java.io.IOException;

class LocalEthercatHandler extends LocalSwModuleHandler implements EthercatModule {

	public LocalEthercatHandler(M1Target target) throws IOException {
		super(target, "ECAT", 2);
	}

	public EcatGetInterfacesReply getInterfaces() throws IOException {
		return null;
	}

	public EcatScanBusReply scanBus(int busNumber) throws IOException {
		return null;
	}

	public EcatGetSlaveInfoReply getSlaveInfo(int slaveAddress, int busNumber) throws IOException {
		return null;
	}

	/**
	 * Returns null for SDO reads and writes whatever the bus, slave address, index or block size;
	 * the data array of sdoWrite is not read.
	 */
	public ISdoReadReply sdoRead(int busNumber, int slaveAddress, int index, int subIndex, int blockSize) throws IOException {
		return null;
	}

	public ISdoWriteReply sdoWrite(int busNumber, int slaveAddress, int index, int subIndex, int blockSize, byte[] data)
			throws IOException {
		return null;
	}

	public EcatGetObjectEntryReply getObjectEntry(int busNumber, int slaveAddress, int index, int subIndex)
			throws IOException {
		return null;
	}

	public EcatGetObjectDescriptionReply getObjectDescription(int busNumber, int slaveAddress, int objectCode)
			throws IOException {
		return null;
	}

   /**
    * Returns null for the dictionary; lenAllocList is not checked, so zero or negative values are
    * accepted.
    */
   public EcatGetObjectDictionaryReply getObjectDictionary(int busNumber, int slaveAddress,
			int lenAllocList, int objectCode) throws IOException {
		return null;
	}

}
