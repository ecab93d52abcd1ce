/*
 * Answers the MOD module calls for a controller reached through an M1LocalController instead of a
 * remote link. getBoot and setBoot map the SETTINGS/boot keys of the controller's device ini to
 * and from the boot reply and BootInfo. copyMConfig streams the configuration file between its
 * configured path and a copy under /ram0. Most other calls build their reply by parsing a fresh
 * buffer of 100 zero bytes, ignoring their arguments and changing no state; a few return null or
 * do nothing. The target given to the constructor must be an M1LocalController, because getBoot,
 * setBoot and copyMConfig cast it to that type.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1LocalController;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.net.RpcByteArrayOutputStream;
import at.dravovio.sys.common.smi.BootInfo;
import at.dravovio.sys.common.smi.ModCheckFileNameReply;
import at.dravovio.sys.common.smi.ModConfig;
import at.dravovio.sys.common.smi.ModCopyFileReply;
import at.dravovio.sys.common.smi.ModFormat64Reply;
import at.dravovio.sys.common.smi.ModFormatReply;
import at.dravovio.sys.common.smi.ModGetBootReply;
import at.dravovio.sys.common.smi.ModGetFileInfoReply;
import at.dravovio.sys.common.smi.ModNVResetReply;
import at.dravovio.sys.common.smi.ModProgress64Reply;
import at.dravovio.sys.common.smi.ModProgressReply;
import at.dravovio.sys.common.smi.ModSetBootReply;
import at.dravovio.sys.common.smi.ModSysCfgReply;
import at.dravovio.sys.common.smi.ModUpdateSwReply;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.util.M1Exception;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class LocalModHandler extends LocalSwModuleHandler implements ModModule {

	public LocalModHandler(M1Target target) throws IOException {
		super (target,"MOD",2);
	}

	public RpcReply install(ModConfig modConfig) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply javaInstall(ModConfig modConfig, String startScriptContent) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply remove(String name) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ModNVResetReply nvReset(int something) throws IOException {
		return new ModNVResetReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ModFormatReply format(String disk, int something, int something2) throws IOException {
		return new ModFormatReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ModProgressReply progress(String something) throws IOException {
		return new ModProgressReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Builds a reply byte image from the device ini and parses it back through ModGetBootReply, so
	 * the write order here must match the field order that reply reads. Each string is the first
	 * SETTINGS/boot key for all CPUs with its quotes removed, written with the width given as the
	 * second argument. procNumber and flags are parsed as decimal ints, so a non-numeric value
	 * raises NumberFormatException.
	 */
	public ModGetBootReply getBoot() throws IOException {
		M1LocalController c = (M1LocalController) getTarget();
		MConfig m = c.getDeviceIni();
		RpcByteArrayOutputStream byteBuf = new RpcByteArrayOutputStream();
		LeOutputStream buf = new LeOutputStream(byteBuf);

		// A leading int of 0 comes before the boot fields and is the first value the reply parser
		// reads.
		buf.writeLeInt(0);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "bootDevice", CpuTag.CPU_ALL).getUnquotedValue(),20);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "hostName", CpuTag.CPU_ALL).getUnquotedValue(),20);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "targetName", CpuTag.CPU_ALL).getUnquotedValue(),20);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "ethernetAddress", CpuTag.CPU_ALL).getUnquotedValue(),30);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "backplaneAddress", CpuTag.CPU_ALL).getUnquotedValue(),30);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "hostAddress", CpuTag.CPU_ALL).getUnquotedValue(),30);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "gatewayAddress", CpuTag.CPU_ALL).getUnquotedValue(),30);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "bootFile", CpuTag.CPU_ALL).getUnquotedValue(),80);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "startScript", CpuTag.CPU_ALL).getUnquotedValue(),80);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "user", CpuTag.CPU_ALL).getUnquotedValue(),20);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "password", CpuTag.CPU_ALL).getUnquotedValue(),20);
		buf.writeString(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "other", CpuTag.CPU_ALL).getUnquotedValue(),80);
		buf.writeLeInt(Integer.parseInt(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "procNumber", CpuTag.CPU_ALL).getUnquotedValue()));
		buf.writeLeInt(Integer.parseInt(m.getFirstKey(new String[] { "SETTINGS", "boot" }, "flags", CpuTag.CPU_ALL).getUnquotedValue()));
		buf.close();
		byte b[] = byteBuf.toByteArray();
		ByteArrayInputStream in = new ByteArrayInputStream(b);

		return new ModGetBootReply(new LeInputStream(in));
	}
	/**
	 * Copies each BootInfo field into the matching SETTINGS/boot key of the device ini, then
	 * persists the config. The returned reply does not reflect the write; it is parsed from zero
	 * bytes like the other simple calls.
	 */
	public ModSetBootReply setBoot(BootInfo b) throws IOException {
		M1LocalController c = (M1LocalController) getTarget();
		MConfig m = c.getDeviceIni();
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "bootDevice", CpuTag.CPU_ALL).setValue(b.getBootDevice());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "hostName", CpuTag.CPU_ALL).setValue(b.getHostName());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "targetName", CpuTag.CPU_ALL).setValue(b.getTargetName());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "ethernetAddress", CpuTag.CPU_ALL).setValue(b.getEthernetAddress());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "backplaneAddress", CpuTag.CPU_ALL).setValue(b.getBackplaneAddress());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "hostAddress", CpuTag.CPU_ALL).setValue(b.getHostAddress());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "gatewayAddress", CpuTag.CPU_ALL).setValue(b.getGatewayAddress());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "bootFile", CpuTag.CPU_ALL).setValue(b.getBootFile());
		// Only startScript is stored in double quotes, e.g. run.sh becomes "run.sh"; getBoot
		// strips them again through getUnquotedValue.
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "startScript", CpuTag.CPU_ALL).setValue("\""+b.getStartScript()+"\"");
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "user", CpuTag.CPU_ALL).setValue(b.getUser());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "password", CpuTag.CPU_ALL).setValue(b.getPassword());
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "other", CpuTag.CPU_ALL).setValue(b.getOther());
		// Both ints are stored as decimal text, e.g. 3 becomes "3", which getBoot turns back into
		// a number with Integer.parseInt.
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "procNumber", CpuTag.CPU_ALL).setValue(b.getProcNumber()+"");
		m.getFirstKey(new String[] { "SETTINGS", "boot" }, "flags", CpuTag.CPU_ALL).setValue(b.getFlags()+"");

		// Persists the modified config through the controller, only after all fourteen keys have
		// been set.
		c.writeMConfig(m);

		return new ModSetBootReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ModUpdateSwReply updateSoftware(int type, String path) throws IOException {
		return new ModUpdateSwReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public RpcReply setDate(Calendar c) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Does nothing locally: callers get neither an error nor an effect.
	 */
	public void reboot() throws IOException {
	}

	public ModCopyFileReply copyFile(String srcPath, String dstPath) throws IOException {
		return new ModCopyFileReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Copies the configuration file between the controller's mconfig path and a file of the same
	 * name under /ram0, using the controller's own streams. A toMem of 1 copies into /ram0; any
	 * other value, including 0 or a negative, copies from /ram0 back to the mconfig path. For
	 * example, toMem 2 behaves like 0.
	 */
	public RpcReply copyMConfig(int toMem) throws IOException {

		M1LocalController c = (M1LocalController)getTarget();

		String srcPath ;
		String dstPath ;
		if(toMem == 1)
		{
			srcPath  = c.getMconfigPath();
			dstPath  = "/ram0/" + c.getMconfigName();
		}
		else
		{
			srcPath  = "/ram0/" + c.getMconfigName();
			dstPath  = c.getMconfigPath();
		}

		InputStream in = c.getInputStream(srcPath);
		OutputStream out = c.getOutputStream(dstPath);

		BufferedInputStream  bin  = new BufferedInputStream(in);
		BufferedOutputStream bout = new BufferedOutputStream(out);
		// Data moves in 512-byte chunks, and only the len bytes actually read are written, so a
		// short final read copies no leftover bytes.
		byte buf[] = new byte[512];
	    int len = bin.read(buf);
	    while (len != -1) {
	      bout.write(buf,0,len);
	      buf = new byte[512];
		  len=bin.read(buf);
	    }
	    // Closing bout flushes its buffer; without it the last chunk could stay unwritten in
	    // memory.
	    bin.close();
	    bout.close();

	    // The reply is constructed directly, with no parsed content.
	    return new RpcReply();
	}

	public RpcReply lockObject(int objectType, int protectMode) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ModSysCfgReply configurationChanged(String path, String fileName,
			int something, int something2) throws IOException {
		return new ModSysCfgReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	public ModGetFileInfoReply getFileInfo(int something, String path, String fileName) throws IOException {
		return new ModGetFileInfoReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Accepts every name: the reply echoes fileName with 0 and ignores type.
	 */
	public ModCheckFileNameReply checkFileName(int type, String fileName) throws IOException {
		return new ModCheckFileNameReply(fileName, 0);
	}

	public RpcReply setCfg(String sysCfg) throws IOException {
		return new RpcReply(new LeInputStream(new ByteArrayInputStream(new byte[100])));
	}

	/**
	 * Does nothing and never notifies the listener.
	 */
	public void copyFile2(IModModuleProgressListener l,
			String srcPath, String dstPath) throws IOException {
			}

	public void setProgressListener(IModModuleProgressListener l) {
	}

	/**
	 * Runs copyMConfig in the requested direction and returns the fixed name mconfig.ini whatever
	 * toMem is. The copy's reply is dropped.
	 */
	public String copyMConnfig2(int toMem) throws IOException, M1Exception {
		copyMConfig(toMem);
		return "mconfig.ini";
	}

	/**
	 * Returns null, so callers must check the reply before use.
	 */
	public ModFormat64Reply format64(String disk, long something, int something2) throws IOException {
		return null;
	}

	/**
	 * Also returns null.
	 */
	public ModProgress64Reply progress64(String something) throws IOException {
		return null;
	}
}
