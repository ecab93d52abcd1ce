package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.AhdCreateArchiveCall;
import at.dravovio.sys.common.smi.AhdGetArchiveColumnsReply;
import at.dravovio.sys.common.smi.AhdGetArchivesReply;
import at.dravovio.sys.common.smi.AhdGetDataReply;
import at.dravovio.sys.common.smi.AhdGetTableInfoReply;
import at.dravovio.sys.common.smi.AhdInsertValuesCall;
import at.dravovio.sys.common.smi.AhdSelectByIdCall;
import at.dravovio.sys.common.smi.AhdSelectCharCall;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;

/** The interface to AHD. */
public interface AhdModule extends SwModule
{
	/** XDR: number of data type for archives int. */
	public final static int ARCHIVE_DATA_TYPE_INT = 0;
	/** XDR: number of data type for archives real. */
	public final static int ARCHIVE_DATA_TYPE_REAL = 1;
	/** XDR: number of data type for archives bool. */
	public final static int ARCHIVE_DATA_TYPE_BOOL = 2;
	/** XDR: number of data type for archives string. */
	public final static int ARCHIVE_DATA_TYPE_STRING = 3;
	/** XDR: number of data type for archives time. */
	public final static int ARCHIVE_DATA_TYPE_TIME = 4;
	
	/** XDR: maximum length of the name of an archive. */
	public final static int ARCHIVE_NAME_MAX_LENGTH = 40;
	/** XDR: maximum length of the title of an archive. */
	public final static int ARCHIVE_TITLE_MAX_LENGTH = 68;
	/** XDR: maximum length of a query for an archive. */
	public final static int ARCHIVE_QUERY_MAX_LENGTH = 256;
	
	/** XDR: maximum length of the data returned if there is no restriction. */
	public final static int ARCHIVE_INFINITE_LENGTH = 0;
	/** XDR: maximum length of a path returned by the archiver. */	
	public final static int ARCHIVE_PATH_LENGTH = 256;

	/** XDR: 0 if operation successfully executed. */
	public final static int AHD_E_OK                  =  0;
	/** XDR: -1 if operation failed. */
	public final static int AHD_E_FAILED              = -1;
	/** XDR: -2 if operation failed because archive already exists. */
	public final static int AHD_E_ARCHIVE_EXISTS      = -2;
	/* XDR: -3 SQL error. */
	public final static int AHD_E_SQLERROR            = -3;
	/* XDR: -4 archive not found. */
	public final static int AHD_E_ARCHIVE_N_FOUND     = -4;

	/* ***********************************************************************
	 *                            procedure calls                            *
	 *********************************************************************** */

	public RpcReply createArchive(AhdCreateArchiveCall call)
	throws IOException;

	/** Selects an archive. This method is a loop around selectById2(). */
	public AhdGetDataReply selectById(AhdSelectByIdCall call)
	throws IOException, M1Exception;
	
	/** Selects an archive. This method is a loop around selectChar2(). */
	public AhdGetDataReply selectChar(AhdSelectCharCall call)
	throws IOException, M1Exception;
	
	/**
	 * Returns every row of the named archive.
	 */
	public AhdGetDataReply getAllData(String archiveName)
	throws IOException, M1Exception;

	/**
	 * Lists the archives known to the AHD module.
	 */
	public AhdGetArchivesReply getArchives()
	throws IOException;

	public AhdGetArchiveColumnsReply getArchiveColumns(String archiveName)
	throws IOException;

	/**
	 * Deletes the named archive. The reply carries a return code such as AHD_E_OK or
	 * AHD_E_ARCHIVE_N_FOUND.
	 */
	public RpcReply deleteArchive(String archiveName)
	throws IOException;

	/**
	 * Asks the archiver to dump the named archive.
	 */
	public RpcReply dumpArchive(String archiveName)
	throws IOException;

	public RpcReply insertValues(AhdInsertValuesCall call)
	throws IOException;

	/**
	 * Returns table information for the given archive name.
	 */
	public AhdGetTableInfoReply getTableInfo(String name)
	throws IOException;
	
}
