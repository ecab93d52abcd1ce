package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class AhdCreateArchiveCall extends RpcCall {
	private String archiveName;
	private int isVolatile;
	private int buffLen;
	private int historyLen;
	
	private int sampleLen;
	private AhdColumnDescription [] elementDevList;

	private static final int AHD_PROC_CREATE_SMI = 108;

	/**
	 * Constructs a call that creates a new archive.
	 * 
	 * @param archiveName    the archive name
	 * @param volatileArchive if true, the created archive is volatile
	 * @param buffLen         AHD buffer length
	 * @param historyLen      maximum archive history length
	 * @param sampleLen       sample length for this archive 
	 * @param elementDevList  the list of columns associated with this archive.
	 */
	public AhdCreateArchiveCall(String archiveName, boolean volatileArchive, int buffLen, int historyLen, int sampleLen, AhdColumnDescription [] elementDevList) {
		super(AHD_PROC_CREATE_SMI);
		
		this.archiveName = archiveName;
		this.isVolatile = volatileArchive ? 1 : 0;
		this.buffLen = buffLen;
		this.historyLen = historyLen;
		this.sampleLen = sampleLen;
		this.elementDevList = elementDevList;
	}


	/**
	 * Header is a 40-byte name plus eight 4-byte ints, 72 bytes, followed by 76 bytes per column;
	 * two columns give 72 + 152 = 224 bytes.
	 */
	public void writeTo(LeOutputStream out) throws IOException {
		out.writeString(archiveName, 40);
		out.writeLeInt(isVolatile);
		out.writeLeInt(buffLen);
		out.writeLeInt(historyLen);
		out.writeLeInt(sampleLen);
		// The column count precedes the three zero fields and must equal the number of records
		// written below.
		out.writeLeInt(elementDevList.length);
		out.writeLeInt(0); // areaList
		out.writeLeInt(0); // function
		out.writeLeInt(0); // exp

		for (int i = 0; i < elementDevList.length; i++) {
			elementDevList[i].writeTo(out);
		}
	}
}
