/*
 * Answers the RES module calls for a controller reached through an M1LocalController. Each memory
 * entry is written as a little-endian byte image and then parsed back by ResMemInfo.readFrom or
 * ResGetMemInfoReply, so the write order in each builder must match its reader. getMemInfoList
 * collects every entry, and getMemInfo(String) selects one entry from that list by name.
 * getSwModules joins the parsed module list with a fixed set of core modules. The memory calls
 * cast the target to M1LocalController, so they need that target type.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.Group;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.mconfig.Section;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1LocalController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.smi.ModInfo;
import at.dravovio.sys.common.smi.ResExtPingReply;
import at.dravovio.sys.common.smi.ResGetIOChannelInfoReply;
import at.dravovio.sys.common.smi.ResGetIOUserListReply;
import at.dravovio.sys.common.smi.ResGetMemInfo64Reply;
import at.dravovio.sys.common.smi.ResGetMemInfoReply;
import at.dravovio.sys.common.smi.ResGetModInfoCall;
import at.dravovio.sys.common.smi.ResGetModInfoLstReply;
import at.dravovio.sys.common.smi.ResGetModInfoReply;
import at.dravovio.sys.common.smi.ResGetModNbCall;
import at.dravovio.sys.common.smi.ResGetModNbReply;
import at.dravovio.sys.common.smi.ResGetSysInfoReply;
import at.dravovio.sys.common.smi.ResLoginCall;
import at.dravovio.sys.common.smi.ResLoginReply;
import at.dravovio.sys.common.smi.ResLogoutCall;
import at.dravovio.sys.common.smi.ResMemInfo;
import at.dravovio.sys.common.smi.ResNameToIPReply;
import at.dravovio.sys.common.smi.ResXLoginCall;
import at.dravovio.sys.common.smi.ResXLoginReply;
import at.dravovio.sys.common.smi.ResXLogoutCall;
import at.dravovio.sys.common.smi.RfsGetFileStateInfoReply;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.util.M1Exception;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Serves the RES interface locally; memory data comes from the device ini and mconfig.ini, other
 * calls return replies parsed from zero bytes.
 */
public class LocalResHandler extends LocalSwModuleHandler implements ResModule {

	public LocalResHandler(M1Target target) throws IOException {
		super(target,"RES",3,RES_UDPPORTNB,3500,RES_PROGNB);
	}

	public ResGetModNbReply getModNb(ResGetModNbCall call) throws IOException {
		return new ResGetModNbReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ResGetModInfoReply getModInfo(ResGetModInfoCall call) throws IOException {
		return new ResGetModInfoReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ResGetModInfoLstReply getModInfoList() throws IOException {
		return new ResGetModInfoLstReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Creates one module per getModInfoList entry through the target's ModuleFactory, using each
	 * entry's app name and minimum version. It then always appends RES, INFO, MIO, MOD, EHD and
	 * CAN at version 1. Parsed entries come first, and names already in the parsed list are not
	 * filtered, so a module can appear twice.
	 */
	public Vector getSwModules() throws IOException, M1Exception {

		ResGetModInfoLstReply modList = getModInfoList();
		ModuleFactory f = getTarget().getModuleFactory();
		Vector infoLst = modList.getModInfoLst();
		Vector moduleLst = new Vector();
		for(int i=0;i<infoLst.size();i++) {
			ModInfo info = (ModInfo) infoLst.elementAt(i);
			moduleLst.addElement(f.createSwModule(info.getAppName(),info.getMinVers()));

		}
		moduleLst.addElement(f.createSwModule("RES",1));
		moduleLst.addElement(f.createSwModule("INFO",1));
		moduleLst.addElement(f.createSwModule("MIO",1));
		moduleLst.addElement(f.createSwModule("MOD",1));
		moduleLst.addElement(f.createSwModule("EHD",1));
		moduleLst.addElement(f.createSwModule("CAN",1));
		return moduleLst;
	}

	public ResGetSysInfoReply getSysInfo(String key) throws IOException {
		return new ResGetSysInfoReply(new LeInputStream(new ByteArrayInputStream(new byte[220])));
	}

	public ResLoginReply login(ResLoginCall call) throws IOException {
		return new ResLoginReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply logout(ResLogoutCall call) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ResXLoginReply extLogin(ResXLoginCall call) throws IOException {
		return new ResXLoginReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply extlogout(ResXLogoutCall call) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply setIpAddress(InetAddress address) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply setIpAddress(InetAddress address1, InetAddress address2) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Finds the name among the getMemInfoList entries using a case-sensitive equals and serializes
	 * the first match. When nothing matches, the reply is parsed from zero bytes instead.
	 */
	public ResGetMemInfoReply getMemInfo(String memoryName) throws IOException {
		Vector memList = getMemInfoList();

		for(int i=0; i<memList.size(); i++) {
			ResMemInfo memInfo = (ResMemInfo) memList.get(i);
			if (memInfo.getName().equals(memoryName)) {
				RpcByteArrayOutputStream byteBuf = new RpcByteArrayOutputStream();
				LeOutputStream buf = new LeOutputStream(byteBuf);

				// A leading int of 0 comes before the fields; since the value is 0, its byte order
				// does not change the bytes written.
				buf.writeInt(0);
				buf.writeString(memInfo.getName(),24);
				buf.writeLeInt(memInfo.getType());
				buf.writeLeInt(memInfo.getOrganisation());
				// Sizes are narrowed to int, keeping only the low 32 bits, so a value of
				// 0x100000000 is sent as 0.
				buf.writeLeInt((int) memInfo.getSize2());
				buf.writeLeInt((int) memInfo.getFree2());
				buf.writeLeInt(memInfo.getState());

				LeInputStream in = new LeInputStream(new ByteArrayInputStream(byteBuf.toByteArray()));

				return new ResGetMemInfoReply(in);
			}
		}
		return new ResGetMemInfoReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Device-ini entries always precede partition entries, so when a name occurs in both,
	 * getMemInfo(String) finds the device memory first.
	 */
	public Vector getMemInfoList() throws IOException
	{
		Vector memInfoList = new Vector();
		M1LocalController c = (M1LocalController)getTarget();
		MConfig m = c.getDeviceIni();
		Section s     = m.getFirstSection("MEMORY", CpuTag.CPU_ALL);
		// Each group returned for the MEMORY section becomes one ResMemInfo through
		// getMemInfo(Group).
		Group[] groups= s.getGroups(null, CpuTag.CPU_ALL);

		for(int i=0; i<groups.length; i++)
		{
			ResMemInfo memInfo = getMemInfo(groups[i]);
			memInfoList.add(memInfo);
		}

		//versuchen eine memsystem ausm mconfig.ini zu lesen
		try
		{
			// An M1Exception at this stage is swallowed, which leaves only the device-ini entries
			// in the list; an IOException still propagates to the caller.
			MConfig mConfig = c.getMConfig();
			s     = mConfig.getFirstSection("SYSTEM", CpuTag.CPU_ALL);
			groups= s.getGroups("Memory", CpuTag.CPU_ALL);

			for(int i=0; i<groups.length; i++)
			{
				ResMemInfo memInfo = getPartInfo(groups[i]);
				memInfoList.add(memInfo);
			}
		}
		catch (M1Exception e)
		{
			
		}

		return memInfoList;
	}

	/**
	 * Builds a ResMemInfo for one mconfig.ini partition group, using the same layout as
	 * getMemInfo(Group) and reading it back with readFrom. Partition "1" is named globpart; any
	 * other value v gives apppart followed by v, e.g. "3" gives apppart3.
	 */
	private ResMemInfo getPartInfo(Group g) throws IOException
	{
		ResMemInfo memInfo = new ResMemInfo();


		RpcByteArrayOutputStream byteBuf = new RpcByteArrayOutputStream();
		LeOutputStream buf = new LeOutputStream(byteBuf);

		String partitionNumber = g.getFirstKey("Partition", CpuTag.CPU_ALL).getValue();
		String name = "globpart";
		if(!partitionNumber.equals("1"))
		{
			name = "apppart" + partitionNumber;
		}
		buf.writeString(name,24);
		buf.writeLeInt(1);//type
		buf.writeLeInt(2);//organisation
		// Long.decode accepts decimal, 0x or # hex, and leading-0 octal text; e.g. 0x100000 gives
		// 1048576. The same value is written as size and as free, so the partition is reported as
		// entirely free. Values above Integer.MAX_VALUE keep only their low 32 bits.
		int size = Long.decode(g.getFirstKey("Size", CpuTag.CPU_ALL).getValue()).intValue();
		buf.writeLeInt(size);
		buf.writeLeInt(size);
		buf.writeLeInt(1);//state
		buf.close();

		LeInputStream in = new LeInputStream(new ByteArrayInputStream(byteBuf.toByteArray()));

		// readFrom consumes the fields in the order they were written, turning the hand-built
		// image into a ResMemInfo.
		memInfo.readFrom(in);
		in.close();
		return memInfo;
	}

	/**
	 * Converts one device-ini MEMORY group into a ResMemInfo named after the group. type, org and
	 * state must be plain decimal for Integer.parseInt, while size and free pass through
	 * Long.decode and may be hex. A malformed number raises NumberFormatException, which escapes
	 * getMemInfoList because that method catches only M1Exception, and only around the mconfig.ini
	 * stage.
	 */
	private ResMemInfo getMemInfo(Group g) throws IOException
	{
		ResMemInfo memInfo = new ResMemInfo();


		RpcByteArrayOutputStream byteBuf = new RpcByteArrayOutputStream();
		LeOutputStream buf = new LeOutputStream(byteBuf);

		buf.writeString(g.getName(),24);
		buf.writeLeInt(Integer.parseInt(g.getFirstKey("type", CpuTag.CPU_ALL).getValue()));
		buf.writeLeInt(Integer.parseInt(g.getFirstKey("org", CpuTag.CPU_ALL).getValue()));
		buf.writeLeInt((int) (long)Long.decode(g.getFirstKey("size", CpuTag.CPU_ALL).getValue()).intValue());
		buf.writeLeInt((int) (long)Long.decode(g.getFirstKey("free", CpuTag.CPU_ALL).getValue()).intValue());
		buf.writeLeInt(Integer.parseInt(g.getFirstKey("state", CpuTag.CPU_ALL).getValue()));
		buf.close();

		LeInputStream in = new LeInputStream(new ByteArrayInputStream(byteBuf.toByteArray()));

		memInfo.readFrom(in);
		in.close();
		return memInfo;
	}

	public ResGetIOChannelInfoReply getIOChannelInfo(int channelNr, int index) throws IOException {
		return new ResGetIOChannelInfoReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Always returns an empty list without reading any configuration.
	 */
	public Vector getIOChannelInfoList(int channelNr) throws IOException {
		return new Vector();
	}

	/**
	 * Also always returns an empty list.
	 */
	public Vector getLibInfoList() throws IOException {
		return new Vector();
	}

	public ResGetIOUserListReply getIOUserList(int ioType, int channelTag) throws IOException {
		return new ResGetIOUserListReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ResExtPingReply extPing() throws IOException {
		return new ResExtPingReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ResExtPingReply extPingAsBroadcast() throws IOException {
		return new ResExtPingReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply flashLed() throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply flashLedAsBroadcast(String ip) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Returns null, as do the file-state and 64-bit memory calls below, so callers must check for
	 * null.
	 */
	public ResNameToIPReply nameToIP(String name) throws IOException {
		return null;
	}

	public RfsGetFileStateInfoReply getFileStateInfo(int something, int something2, String something3) throws IOException {
		return null;
	}

	public ResGetMemInfo64Reply getMemInfo64(String something) throws IOException {
		return null;
	}

	public Vector getMemInfoList64() throws IOException {
		return null;
	}
}
