/*
 * Declares one creation method per module kind, each returning that module's interface type and
 * declaring IOException. getWorkingResModule and resetWorkingResModule are the only members not
 * named create, and resetWorkingResModule is the only one that also declares M1Exception.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;

public interface ModuleFactory {

	public MioModule createMioModule() throws IOException;

	public InfoModule createInfoModule() throws IOException;

	/**
	 * Two overloads: the second also takes an IVhdSessionMode.
	 */
	public VhdModule createVhdModule(int nr, String mountPoint) throws IOException;

	public VhdModule createVhdModule(int nr, String mountPoint, IVhdSessionMode vhdMode) throws IOException;

	/**
	 * SwModule can be created either from a product name and variant or from a ModInfo.
	 */
	public SwModule createSwModule(String productName, int productVariant) throws IOException;

	public SwModule createSwModule(ModInfo modInfo) throws IOException;

	public EhdModule createEhdModule() throws IOException;

	public ModModule createModModule() throws IOException;

	public ResModule createResModule() throws IOException;

	public ResModule getWorkingResModule() throws IOException;

	public void resetWorkingResModule() throws IOException, M1Exception;

	public AhdModule createAhdModule() throws IOException;

	public LoggerModule createLoggerModule() throws IOException;

	public CanModule createCanModule() throws IOException;

	public RfsModule createRfsModule() throws IOException;

	public EthercatModule createEthercatModule() throws IOException;

	public SlcModule createSlcModule(String ipAddress) throws IOException;

}
