package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Inserts a new data row into an archive.
 * 
 *
 */
public class AhdInsertValuesCall extends RpcCall {
	private String archiveName;
	private String titles;
	private String values;
	
	/**
	 * Procedure number
	 */
	public static final int AHD_PROC_INSERT_SMI = 106;

	/**
	 * Creates an insert call.
	 * 
	 * @param archiveName name of the target archive
	 * @param titles      the column title line, separated by a semicolon (&quot;;&quot;)
	 * @param values      the column value line, separated by a semicolon (&quot;;&quot;)
	 */
	public AhdInsertValuesCall(String archiveName, String titles, String values) {
		super(AHD_PROC_INSERT_SMI);
		
		this.archiveName = archiveName;
		this.titles = titles;
		this.values = values;
	}

	/**
	 * Fixed 552-byte body: 40-byte archive name, then the title line and the value line in
	 * 256-byte fields each, in that order.
	 */
	public void writeTo(LeOutputStream out) throws IOException {
		out.writeString(archiveName, 40);
		out.writeString(titles, 256);
		out.writeString(values, 256);
	}
}
