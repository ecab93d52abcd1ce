/*
 * Serves the AHD module interface on the target itself: the constructor registers under the name
 * "AHD" with minimum version 2 through the shared local handler base, and every archive operation
 * then returns null without sending anything to the target.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.AhdCreateArchiveCall;
import at.dravovio.sys.common.smi.AhdGetArchiveColumnsReply;
import at.dravovio.sys.common.smi.AhdGetArchivesReply;
import at.dravovio.sys.common.smi.AhdGetDataReply;
import at.dravovio.sys.common.smi.AhdGetTableInfoReply;
import at.dravovio.sys.common.smi.AhdInsertValuesCall;
import at.dravovio.sys.common.smi.AhdSelectByIdCall;
import at.dravovio.sys.common.smi.AhdSelectCharCall;
import at.dravovio.sys.common.smi.RpcReply;

import java.io.IOException;

public class LocalAhdHandler extends LocalSwModuleHandler implements AhdModule {

	public LocalAhdHandler(M1Target target) throws IOException {
		super(target, "AHD", 2);
	}

	/**
	 * Returns null for archive creation, as for every other call here, so callers must check for
	 * null before reading any reply field.
	 */
	public RpcReply createArchive(AhdCreateArchiveCall call) throws IOException {
		return null;
	}

	public AhdGetArchiveColumnsReply getArchiveColumns(String archiveName) throws IOException {
		return null;
	}

	public AhdGetArchivesReply getArchives() throws IOException {
		return null;
	}

	public AhdGetDataReply selectById(AhdSelectByIdCall call) throws IOException {
		return null;
	}

	public AhdGetDataReply selectChar(AhdSelectCharCall call) throws IOException {
		return null;
	}

	/**
	 * Like the select methods, returns null for any archive name, including null or an empty name.
	 */
	public AhdGetDataReply getAllData(String archiveName) throws IOException {
		return null;
	}

	public RpcReply deleteArchive(String archiveName) throws IOException {
		return null;
	}

	public RpcReply dumpArchive(String archiveName) throws IOException {
		return null;
	}

	public RpcReply insertValues(AhdInsertValuesCall call) throws IOException {
		return null;
	}

	public AhdGetTableInfoReply getTableInfo(String tableName) throws IOException {
		return null;
	}

}
