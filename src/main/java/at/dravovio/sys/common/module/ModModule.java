/*
 * Declares the module-management operations that ModHandler implements, together with the int
 * constants callers pass as modes, types and targets. The constants form groups whose numbering
 * restarts at 0 or 1, so one value means different things depending on the parameter it is passed
 * to. For example, 3 is MOD_CFG_PORGRESS, MOD_FILE_PORGRESS, MOD_ERASE_ALL, MOD_PLC1131 and
 * MOD_OBJ_HXBIOS. Every operation declares IOException, and copyMConnfig2 also declares
 * M1Exception.
 */
package at.dravovio.sys.common.module;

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

import java.io.IOException;
import java.util.Calendar;

public interface ModModule extends SwModule {

	/**
	 * Entry type codes: the numbering skips 7 to 9 and jumps from 18 to 100 for MOD_ENT_USERDEF.
	 */
	public static final int MOD_ENT_OBJ = 1;
	public static final int MOD_ENT_CFG = 2;
	public static final int MOD_ENT_LIB = 3;
	public static final int MOD_ENT_ATTR = 4;
	public static final int MOD_ENT_BCRU = 5;
	public static final int MOD_ENT_JAR = 6;
	public static final int MOD_ENT_HLP = 10;
	public static final int MOD_ENT_TXT = 11;
	public static final int MOD_ENT_SRC = 12;
	public static final int MOD_ENT_LIBINT = 13;
	public static final int MOD_ENT_TGZ = 14;
	public static final int MOD_ENT_LIBPLC = 15;
	public static final int MOD_ENT_SWREQ = 16;
	public static final int MOD_ENT_SDB = 17;
	public static final int MOD_ENT_VARDESC = 18;
	public static final int MOD_ENT_USERDEF = 100;

	/**
	 * The values 1, 2 and 4 are each a separate bit.
	 */
	public static final int MOD_NORMAL = 1;
	public static final int MOD_COMPACT = 2;
	public static final int MOD_EXTERNAL = 4;

	public static final int MOD_CFG_LOAD = 1;
	public static final int MOD_CFG_STORE = 2;
	public static final int MOD_CFG_PORGRESS = 3;

	/**
	 * ModHandler.copyMConnfig2 sends MOD_FILE_PORGRESS as the mode on every poll after its first
	 * request.
	 */
	public static final int MOD_FILE_CREATE = 1;
	public static final int MOD_FILE_OWRITE = 2;
	public static final int MOD_FILE_PORGRESS = 3;

	public static final int MOD_OBJ_LOCK = 1;
	public static final int MOD_OBJ_UNLOCK = 2;

	public static final int MOD_OBJ_DBG = 0;
	public static final int MOD_OBJ_CFG = 1;
	public static final int MOD_OBJ_CON = 2;

	public static final int MOD_CFG_CHANGE = 1;
	public static final int MOD_CFG_ADD = 2;
	public static final int MOD_CFG_DELETE = 3;

	public static final int MOD_NORMALMODE = 1;
	public static final int MOD_TASKMODE = 2;

	public static final int MOD_ONLINE = 0;
	public static final int MOD_REBOOT = 1;
	public static final int MOD_RESTART = 2;

	public static final int MOD_GET_INFO = 1;
	public static final int MOD_ERASE_INFO = 2;
	public static final int MOD_ERASE_ALL = 3;

	/**
	 * MOD_REGULATOR and MOD_VXWMODULE share the value 2, so a received 2 cannot tell them apart.
	 */
	public static final int MOD_IODRIVER = 1;
	public static final int MOD_REGULATOR = 2;
	public static final int MOD_VXWMODULE = 2;
	public static final int MOD_PLC1131 = 3;
	public static final int MOD_OTHER = 4;
	public static final int MOD_PLCMLIB = 5;
	public static final int MOD_JAVAMODULE = 6;
	public static final int MOD_SWSERVICE = 7;

	/**
	 * MOD_OBJ_ANY is 0 and the named objects run from 1 to 9.
	 */
	public static final int MOD_OBJ_ANY = 0;
	public static final int MOD_OBJ_MBOOT1 = 1;
	public static final int MOD_OBJ_MBOOT2 = 2;
	public static final int MOD_OBJ_HXBIOS = 3;
	public static final int MOD_OBJ_EXCORE = 4;
	public static final int MOD_OBJ_EXBIOS = 5;
	public static final int MOD_OBJ_MPCBOOT = 6;
	public static final int MOD_OBJ_MPCBIOS = 7;
	public static final int MOD_OBJ_MXBOOT = 8;
	public static final int MOD_OBJ_MXBIOS = 9;

	public static final int MOD_E_INPROGRESS = 1;

	/**
	 * ModHandler stores the listener, and only copyMConnfig2 reports to it.
	 */
	public void setProgressListener(IModModuleProgressListener progressListener);

	public RpcReply install(ModConfig config) throws IOException;

	public RpcReply javaInstall(ModConfig config, String appletPath) throws IOException;

	public RpcReply remove(String moduleName) throws IOException;

	public ModNVResetReply nvReset(int target) throws IOException;

	/**
	 * The second parameter is named format here and flags in ModHandler.format; the same int is
	 * passed on.
	 */
	public ModFormatReply format(String device, int format, int fillValue) throws IOException;

	public ModFormat64Reply format64(String device, long size, int format) throws IOException;

	public ModProgressReply progress(String device) throws IOException;

	public ModProgress64Reply progress64(String device) throws IOException;

	public ModGetBootReply getBoot() throws IOException;

	public ModSetBootReply setBoot(BootInfo bootInfo) throws IOException;

	public RpcReply setDate(Calendar cal) throws IOException;

	public ModUpdateSwReply updateSoftware(int updateFlags, String fileName) throws IOException;

	/**
	 * ModHandler's version returns normally when the target sends no reply and the wait ends with
	 * an InterruptedIOException.
	 */
	public void reboot() throws IOException;

	public ModCopyFileReply copyFile(String fromFile, String toFile) throws IOException;

	public RpcReply copyMConfig(int mode) throws IOException;

	/**
	 * Blocks until the target reports the copy finished and returns the file name from that final
	 * reply; an M1Exception can come from the return-code check on any reply.
	 */
	public String copyMConnfig2(int mode) throws IOException, M1Exception;

	public RpcReply lockObject(int locking, int target) throws IOException;

	public ModSysCfgReply configurationChanged(String addParam1, String addParam2, int configFile, int changeMode)
			throws IOException;

	public ModGetFileInfoReply getFileInfo(int type, String devName, String fileName) throws IOException;

	public ModCheckFileNameReply checkFileName(int type, String fileName) throws IOException;

	public RpcReply setCfg(String configFile) throws IOException;

}
