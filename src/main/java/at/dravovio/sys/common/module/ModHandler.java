/*
 * Sends module-management requests (install, remove, format, boot settings, copies, configuration
 * changes) to a target and wraps each reply stream in a reply class that parses it. Every method
 * gets its connection from the inherited getClientConnection. Requests are built in one of two
 * ways. Some send a typed RpcCall, either through the inherited sendCall helper or through
 * conn.sendCall with its procedure number and an explicit timeout. Others open a request with
 * conn.newCall(procedure number), write little-endian fields in a fixed order, and then call
 * conn.sendCall(timeout). Timeouts are either fixed values or multiples of the connection timeout,
 * and copyMConnfig2 polls the target until a copy finishes, reporting progress to an optional
 * listener.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.BootInfo;
import at.dravovio.sys.common.smi.ModCheckFileNameReply;
import at.dravovio.sys.common.smi.ModConfig;
import at.dravovio.sys.common.smi.ModCopyCfgCall;
import at.dravovio.sys.common.smi.ModCopyConfig2Reply;
import at.dravovio.sys.common.smi.ModCopyFileCall;
import at.dravovio.sys.common.smi.ModCopyFileReply;
import at.dravovio.sys.common.smi.ModFormat64Reply;
import at.dravovio.sys.common.smi.ModFormatCall;
import at.dravovio.sys.common.smi.ModFormatReply;
import at.dravovio.sys.common.smi.ModGetBootCall;
import at.dravovio.sys.common.smi.ModGetBootReply;
import at.dravovio.sys.common.smi.ModGetFileInfoCall;
import at.dravovio.sys.common.smi.ModGetFileInfoReply;
import at.dravovio.sys.common.smi.ModInstallCall;
import at.dravovio.sys.common.smi.ModJavaInstallCall;
import at.dravovio.sys.common.smi.ModLockCall;
import at.dravovio.sys.common.smi.ModNVResetCall;
import at.dravovio.sys.common.smi.ModNVResetReply;
import at.dravovio.sys.common.smi.ModProgress64Reply;
import at.dravovio.sys.common.smi.ModProgressCall;
import at.dravovio.sys.common.smi.ModProgressReply;
import at.dravovio.sys.common.smi.ModRebootCall;
import at.dravovio.sys.common.smi.ModRemoveCall;
import at.dravovio.sys.common.smi.ModSetBootCall;
import at.dravovio.sys.common.smi.ModSetBootReply;
import at.dravovio.sys.common.smi.ModSetDateCall;
import at.dravovio.sys.common.smi.ModSysCfgCall;
import at.dravovio.sys.common.smi.ModSysCfgReply;
import at.dravovio.sys.common.smi.ModUpdateSwReply;
import at.dravovio.sys.common.smi.RpcCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Calendar;

/**
 * Module handling (install, remove, ...)
 */
class ModHandler extends SwModuleHandler implements ModModule {
	/**
	 * Default target file name sent with the first copy-config request; it stays unchanged on
	 * every poll and is replaced only by the file name in the final reply.
	 */
	private static final String MCONFIG_INI = "mconfig.ini";

	/**
	 * Multiplier on the connection timeout for copyFile; if getTimeout returns 2000, the copy
	 * waits up to 30 * 2000 = 60000.
	 */
	private static final int COPY_TIMEOUT_FACTOR = 30;

	/**
	 * Multiplier on the connection timeout for copyMConfig; with a connection timeout of 2000 the
	 * wait is 15 * 2000 = 30000.
	 */
	private static final int COPY_MCONFIG_FACTOR = 15;

	/**
	 * Fixed timeout used by install and javaInstall, independent of the connection timeout.
	 */
	private static final int INSTALL_TIMEOUT = 20000;

	/**
	 * Pause in milliseconds after each polling round in copyMConnfig2.
	 */
	private static final int PROGRESS_WAIT = 500;

	/**
	 * Stays null until setProgressListener is called; while it is null, copyMConnfig2 skips
	 * progress reporting.
	 */
	private IModModuleProgressListener progressListener;

	public ModHandler(M1Target src) throws IOException {
		super(src, "MOD", 2);
	}

	public RpcReply install(ModConfig config) throws IOException {
		ClientConnection conn = getClientConnection();
		// Uses the fixed INSTALL_TIMEOUT rather than the connection timeout.
		RpcCall call = new ModInstallCall(config);
		LeInputStream response = conn.sendCall(call.getProcNumber(), //
				call, INSTALL_TIMEOUT);
		return new RpcReply(response);
	}

	public RpcReply javaInstall(ModConfig config, String appletPath) throws IOException {
		ClientConnection conn = getClientConnection();
		RpcCall call = new ModJavaInstallCall(config, appletPath);
		LeInputStream response = conn.sendCall(call.getProcNumber(), //
				call, INSTALL_TIMEOUT);
		return new RpcReply(response);
	}

	public RpcReply remove(String moduleName) throws IOException {
		// Goes through the inherited sendCall helper, which picks the timeout itself, unlike the
		// methods that pass one explicitly.
		LeInputStream response = sendCall(new ModRemoveCall(moduleName));
		return new RpcReply(response);
	}

	public ModNVResetReply nvReset(int target) throws IOException {
		LeInputStream response = sendCall(new ModNVResetCall(target));
		return new ModNVResetReply(response);
	}

	public ModFormatReply format(String device, int flags, int fillValue) throws IOException {
		LeInputStream response = sendCall(new ModFormatCall( //
				device,
				flags,
				fillValue));
		return new ModFormatReply(response);
	}

	public ModFormat64Reply format64(String device, long size, int format) throws IOException {
		ClientConnection conn = getClientConnection();
		// Hand-built request for procedure 0x9a: the device name with 84 passed as its field
		// length, then size, format and 32 zero ints; the fields are written by position, so their
		// order must not change.
		LeOutputStream os = conn.newCall(0x9a);
		os.writeString(device, 84);
		os.writeLeLong(size);
		os.writeLeInt(format);
		// Trailing padding of 32 zero 4-byte ints, 128 bytes in all.
		for (int i = 0; i < 32; i += 1) {
			os.writeLeInt(0);
		}
		// This sendCall overload takes only a timeout and sends the request opened by newCall
		// above.
		LeInputStream response = conn.sendCall(conn.getTimeout());
		return new ModFormat64Reply(response);
	}

	public ModProgressReply progress(String device) throws IOException {
		LeInputStream response = sendCall(new ModProgressCall(device));
		return new ModProgressReply(response);
	}

	public ModProgress64Reply progress64(String device) throws IOException {
		ClientConnection conn = getClientConnection();
		// Same layout as format64 without the size and format fields: the device name, then 32
		// zero ints.
		LeOutputStream os = conn.newCall(0x9c);
		os.writeString(device, 84);
		for (int i = 0; i < 32; i += 1) {
			os.writeLeInt(0);
		}
		LeInputStream response = conn.sendCall(conn.getTimeout());
		return new ModProgress64Reply(response);
	}

	public ModGetBootReply getBoot() throws IOException {
		LeInputStream response = sendCall(new ModGetBootCall());
		return new ModGetBootReply(response);
	}

	public ModSetBootReply setBoot(BootInfo bootInfo) throws IOException {
		LeInputStream response = sendCall(new ModSetBootCall(bootInfo));
		return new ModSetBootReply(response);
	}

	public ModUpdateSwReply updateSoftware(int updateFlags, String fileName) throws IOException {
		ClientConnection conn = getClientConnection();
		// Field order is handle (always 0), updateFlags, then the file name; the reply is awaited
		// for a fixed 60000 rather than the connection timeout.
		LeOutputStream os = conn.newCall(0x8a);
		os.writeLeInt(0); // handle
		os.writeLeInt(updateFlags);
		os.writeString(fileName, 84);
		LeInputStream response = conn.sendCall(60000);
		return new ModUpdateSwReply(response);
	}

	public RpcReply setDate(Calendar cal) throws IOException {
		LeInputStream response = sendCall(new ModSetDateCall(cal));
		return new RpcReply(response);
	}

	@Override
	public void reboot() throws IOException {
		ClientConnection conn = getClientConnection();
		RpcCall call = new ModRebootCall(0);
		// The reply stream is never read; only an InterruptedIOException is treated as normal
		// completion, and any other IOException reaches the caller.
		try {
			conn.sendCall(call.getProcNumber(), //
					call, conn.getTimeout());
		} catch (InterruptedIOException e) {
			// expected: Mio will not send reply
		}
	}

	public ModCopyFileReply copyFile(String fromFile, String toFile) throws IOException {
		ClientConnection conn = getClientConnection();
		RpcCall call = new ModCopyFileCall(fromFile, toFile);
		// The connection timeout is read at call time, so changing it on the connection also
		// changes how long copies may take.
		int timeout = COPY_TIMEOUT_FACTOR * conn.getTimeout();
		LeInputStream response = conn.sendCall(call.getProcNumber(), //
				call, timeout);
		return new ModCopyFileReply(response);
	}

	public RpcReply copyMConfig(int mode) throws IOException {
		ping();
		ClientConnection conn = getClientConnection();
		RpcCall call = new ModCopyCfgCall(mode);
		int timeout = COPY_MCONFIG_FACTOR * conn.getTimeout();
		LeInputStream response = conn.sendCall(call.getProcNumber(), //
				call, timeout);
		return new RpcReply(response);
	}

	/**
	 * Runs a copy in rounds: the first request uses the caller's mode with handle 0 and reference
	 * 0, and each later poll uses MOD_FILE_PORGRESS from ModModule; checkRetCode on every reply
	 * can end the loop with an exception.
	 */
	@Override
	public String copyMConnfig2(int mode) throws IOException, M1Exception {
		ModCopyConfig2Reply copyConfig2Reply;
		boolean copyFinished = false;
		long handle = 0;
		long refUnique = 0;
		String targetFileName = MCONFIG_INI;

		copyConfig2Reply = callCopyConfig2(mode, handle, refUnique, targetFileName);
		copyConfig2Reply.checkRetCode();

		// The handle and unique reference from the first reply identify the running copy and are
		// resent unchanged on every poll.
		handle = copyConfig2Reply.getHandleId();
		refUnique = copyConfig2Reply.getUniqueReference();
		// Example: if the replies report 40, then 100 while still in operation, then 100 with the
		// operation ended, the listener gets 40, 100, 100 and the loop runs three rounds with
		// three sleeps.
		do {
			// trigger progress reporting:
			if (progressListener != null) {
				progressListener.percentCopied(copyConfig2Reply.getProgress());
			}

			// check finish:
			if (copyConfig2Reply.getProgress() >= 100 //
					&& !copyConfig2Reply.isInOperation()) {
				copyFinished = true;
			}

			if (!copyFinished) {
				// call ModCopyConfig2 again, until copying is finished
				copyConfig2Reply = callCopyConfig2(MOD_FILE_PORGRESS, handle, refUnique, targetFileName);
				copyConfig2Reply.checkRetCode();
			} else {
				// The name reported by the target replaces the default and becomes the return
				// value.
				targetFileName = copyConfig2Reply.getFileName();
			}
			// don't flood the network during copy process:
			try {
				// The pause also runs after the final round, so each call lasts at least
				// PROGRESS_WAIT beyond the last reply.
				Thread.sleep(PROGRESS_WAIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (!copyFinished);

		return targetFileName;
	}

	private ModCopyConfig2Reply callCopyConfig2(int mode, long handle, long refUnique, String targetFileName)
			throws IOException {
		ClientConnection conn;
		LeOutputStream os;
		LeInputStream response;

		conn = getClientConnection();
		// Request layout for procedure 0x96: mode, handle, unique reference and external as ints,
		// then the file name with 84 as its field length, then 92 zero bytes.
		os = conn.newCall(0x96);
		os.writeLeInt(mode); // mode
		// The long handle and reference are narrowed to int, so only their low 32 bits are sent.
		os.writeLeInt((int) handle); // handle
		os.writeLeInt((int) refUnique); // unique
		os.writeLeInt(0); // external
		os.writeString(targetFileName, 84);
		os.write(new byte[92]); // reserved
		response = conn.sendCall(conn.getTimeout());
		return new ModCopyConfig2Reply(response);
	}

	public RpcReply lockObject(int locking, int target) throws IOException {
		ClientConnection conn = getClientConnection();
		RpcCall call = new ModLockCall(locking, target);
		LeInputStream response = conn.sendCall(call.getProcNumber(), //
				call, conn.getTimeout());
		return new RpcReply(response);
	}

	public ModSysCfgReply configurationChanged(String addParam1, String addParam2, int configFile, int changeMode)
			throws IOException {
		ClientConnection conn = getClientConnection();
		RpcCall call = new ModSysCfgCall(addParam1, addParam2, configFile, changeMode);
		LeInputStream response = conn.sendCall(call.getProcNumber(), //
				call, conn.getTimeout() * 5);
		return new ModSysCfgReply(response);
	}

	public ModGetFileInfoReply getFileInfo(int type, String devName, String fileName) throws IOException {
		ClientConnection conn = getClientConnection();
		RpcCall call = new ModGetFileInfoCall(type, devName, fileName);
		LeInputStream response = conn.sendCall(call.getProcNumber(), //
				call, conn.getTimeout());
		return new ModGetFileInfoReply(response);
	}

	public ModCheckFileNameReply checkFileName(int type, String fileName) throws IOException {
		ClientConnection conn = getClientConnection();
		// Request for procedure 0x94; the file name is given 0x100 as its field length, unlike the
		// 84 used by the other requests, and it is followed by four zero ints.
		LeOutputStream os = conn.newCall(0x94);
		os.writeLeInt(type);
		os.writeString(fileName, 0x100);
		os.writeLeInt(0); // subtype
		os.writeLeInt(0); // handle
		os.writeLeInt(0); // fullName(1,2)
		os.writeLeInt(0); // ver_mod
		LeInputStream response = conn.sendCall(conn.getTimeout());
		return new ModCheckFileNameReply(response);
	}

	public RpcReply setCfg(String configFile) throws IOException {
		ClientConnection conn = getClientConnection();
		// Request for procedure 0x92: the file name with 84 as its field length, followed by one
		// zero int.
		LeOutputStream os = conn.newCall(0x92);
		os.writeString(configFile, 84);
		os.writeLeInt(0);
		LeInputStream response = conn.sendCall(conn.getTimeout());
		return new RpcReply(response);
	}

	public void setProgressListener(IModModuleProgressListener progressListener) {
		// Replaces any earlier listener; passing null turns progress reporting off.
		this.progressListener = progressListener;
	}

}
