/*
 * Sends archive requests to the AHD software module and parses the replies. Each request takes the
 * shared client connection and either sends a prepared call object under its own procedure number
 * or starts a numbered call and writes its parameters. It then waits with the connection timeout
 * and wraps the reply stream. The two select methods page through results in a loop of single
 * round trips: they move the start one past the last id returned, gather rows, use up a length
 * budget, and finally turn the rows into columns.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.net.ClientConnection;
import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.net.M1Target;
import at.dravovio.sys.common.smi.AhdCreateArchiveCall;
import at.dravovio.sys.common.smi.AhdGetArchiveColumnsReply;
import at.dravovio.sys.common.smi.AhdGetArchivesReply;
import at.dravovio.sys.common.smi.AhdGetDataReply;
import at.dravovio.sys.common.smi.AhdGetTableInfoReply;
import at.dravovio.sys.common.smi.AhdInsertValuesCall;
import at.dravovio.sys.common.smi.AhdSelectByIdCall;
import at.dravovio.sys.common.smi.AhdSelectByIdReply;
import at.dravovio.sys.common.smi.AhdSelectCharCall;
import at.dravovio.sys.common.smi.AhdSelectCharReply;
import at.dravovio.sys.common.smi.Column;
import at.dravovio.sys.common.smi.ColumnOfStrings;
import at.dravovio.sys.common.smi.Row;
import at.dravovio.sys.common.smi.RowOfStrings;
import at.dravovio.sys.common.smi.RpcReply;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.util.Vector;

/** The communication handler for AHD. */
class AhdHandler extends SwModuleHandler implements AhdModule
{
	/**
	 * Creates an AHD handler.
	 */
	public AhdHandler(M1Target m1)
		throws IOException
	{
		super(m1, "AHD", 2);
	}

	public synchronized RpcReply createArchive(AhdCreateArchiveCall ahd)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeInputStream in = stub.sendCall(ahd.getProcNumber(), ahd, stub.getTimeout());

		return new RpcReply(in);
	}

	public AhdGetDataReply selectById(AhdSelectByIdCall ahd)
		throws IOException, M1Exception
	{
		// numberOfColumns stays -1 until the first reply sets it, and lastId keeps the largest
		// last id any round returned, starting from 0.
		AhdSelectByIdReply range = null;
		Vector rowsTmp = new Vector();
		Vector columnsTmp = new Vector();
		int numberOfColumns = -1;
		long lastId = 0;

		String archiveName = ahd.getArchiveName();
		long firstId = ahd.getFirstId();
		long lastIdCall = ahd.getLastId();
		long maxLen = ahd.getMaxLen();

		do
		{
			// Every round keeps the caller's upper bound and starts from the id after the previous
			// round's last one, with whatever length budget is left.
			AhdSelectByIdCall ahdSub = new AhdSelectByIdCall(archiveName, firstId, lastIdCall, maxLen);
			range = selectById2(ahdSub);
			// If checkRetCode throws, the rows from earlier rounds are lost with it, because they
			// are only returned at the end.
			range.checkRetCode();

			rowsTmp.addAll(range.getRows());

			if (numberOfColumns == -1)
			{
				numberOfColumns = range.getNumberOfColumns();
			}

			firstId = range.getLastId() + 1;
			if (range.getLastId() > lastId)
			{
				lastId = range.getLastId();
			}

			// A requested length of 0 means no limit, so the budget only shrinks for a limited
			// request. The loop ends when a round returns nothing or a limited budget reaches
			// exactly zero: for maxLen 100 and rounds of length 60 and 40, the budget goes to 40
			// and then 0.
			if (ahd.getMaxLen() != 0)
			{
				maxLen = maxLen - range.getLength();
			}
		} while ((range.getLength() > 0) && ((ahd.getMaxLen() == 0) || (maxLen != 0)));

		// Turns the rows into one Column per column index and widens each float entry to double; 3
		// rows of 2 entries give 2 columns of 3 values. The column count comes from the first
		// reply only.
		for (int i = 0; i < numberOfColumns; i++)
		{
			double[] entries = new double[rowsTmp.size()];
			for (int j = 0; j < rowsTmp.size(); j++)
			{
				float[] entriesTmp = ((Row) rowsTmp.get(j)).getColumnEntries();
				entries[j] = entriesTmp[i];
			}
			columnsTmp.add(new Column(entries));
		}

		return new AhdGetDataReply(rowsTmp, columnsTmp, lastId);
	}

	/**
	 * Only each single round trip holds the handler's lock, so other calls can run between the
	 * rounds of a selection.
	 */
	private synchronized AhdSelectByIdReply selectById2(AhdSelectByIdCall ahd)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeInputStream in = stub.sendCall(ahd.getProcNumber(), ahd, stub.getTimeout());

		return new AhdSelectByIdReply(in);
	}

	public AhdGetDataReply selectChar(AhdSelectCharCall ahd)
		throws IOException, M1Exception
	{
		AhdSelectCharReply range = null;
		Vector rowsTmp = new Vector();
		Vector columnsTmp = new Vector();
		int numberOfColumns = -1;
		long lastId = 0;

		String archiveName = ahd.getArchiveName();
		long firstIndex = ahd.getFirstIndex();
		long lastIndex = ahd.getLastIndex();
		long maxLen = ahd.getMaxLen();

		do
		{
			AhdSelectCharCall ahdSub = new AhdSelectCharCall(archiveName, firstIndex, lastIndex, maxLen);
			range = selectChar2(ahdSub);
			range.checkRetCode();

			rowsTmp.addAll(range.getRows());

			if (numberOfColumns == -1)
			{
				numberOfColumns = range.getNumberOfColumns();
			}

			// The next round starts one past the reply's last id, and that id also feeds the
			// returned lastId.
			firstIndex = range.getLastId() + 1;
			if (range.getLastId() > lastId)
			{
				lastId = range.getLastId();
			}

			if (ahd.getMaxLen() != 0)
			{
				maxLen = maxLen - range.getLength();
			}
		} while ((range.getLength() > 0) && ((ahd.getMaxLen() == 0) || (maxLen != 0)));

		// Builds one ColumnOfStrings per index from the i-th entry of each RowOfStrings and keeps
		// the row order.
		for (int i = 0; i < numberOfColumns; i++)
		{
			Vector entries = new Vector();
			for (int j = 0; j < rowsTmp.size(); j++)
			{
				Vector entriesTmp = ((RowOfStrings) rowsTmp.get(j)).getColumnEntries();
				entries.add(entriesTmp.get(i));
			}
			columnsTmp.add(new ColumnOfStrings(entries));
		}

		return new AhdGetDataReply(rowsTmp, columnsTmp, lastId);
	}

	private synchronized AhdSelectCharReply selectChar2(AhdSelectCharCall ahd)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeInputStream in = stub.sendCall(ahd.getProcNumber(), ahd, stub.getTimeout());

		return new AhdSelectCharReply(in);
	}

	public AhdGetDataReply getAllData(String archiveName)
		throws IOException, M1Exception
	{
		// Passes -1 for both bounds and a length of 0, which selectById treats as no length limit.
		AhdSelectByIdCall ahd = new AhdSelectByIdCall(archiveName, -1, -1, 0);
		return selectById(ahd);
	}

	public synchronized AhdGetArchivesReply getArchives()
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		// This procedure takes no parameters, so the call is sent right after it is started.
		stub.newCall(104);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new AhdGetArchivesReply(in);
	}

	public synchronized AhdGetArchiveColumnsReply getArchiveColumns(String archiveName)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(110);
		out.writeString(archiveName, AhdModule.ARCHIVE_NAME_MAX_LENGTH);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new AhdGetArchiveColumnsReply(in);
	}

	public synchronized RpcReply deleteArchive(String archiveName)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(112);
		out.writeString(archiveName, AhdModule.ARCHIVE_NAME_MAX_LENGTH);
		// Deleting waits three times the connection's normal timeout, unlike the other calls here.
		LeInputStream in = stub.sendCall(stub.getTimeout() * 3);

		return new RpcReply(in);
	}

	public synchronized RpcReply dumpArchive(String archiveName)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(114);
		// Here the name is written with the path bound ARCHIVE_PATH_LENGTH (256), not the
		// 40-character name bound.
		out.writeString(archiveName, AhdModule.ARCHIVE_PATH_LENGTH);
		// the remaining three parameters are sent as zero
		out.writeLeInt(0);
		out.writeLeInt(0);
		out.writeLeInt(0);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new RpcReply(in);
	}

	public synchronized RpcReply insertValues(AhdInsertValuesCall ahd)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeInputStream in = stub.sendCall(ahd.getProcNumber(), ahd, stub.getTimeout());

		return new RpcReply(in);
	}

	public synchronized AhdGetTableInfoReply getTableInfo(String name)
		throws IOException
	{
		ClientConnection stub = getClientConnection();
		LeOutputStream out = stub.newCall(116);
		out.writeString(name, AhdModule.ARCHIVE_NAME_MAX_LENGTH);
		LeInputStream in = stub.sendCall(stub.getTimeout());

		return new AhdGetTableInfoReply(in);
	}

}
