package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

/**
 * Contains a description about one column of an archive table.
 * 
 *
 */
public class AhdColumnDescription {
	private String name;
	private int dataType;
	private boolean singleValue;

	/**
	 * 
	 * @param name the name of the column
	 * @param dataType the data type of the column
	 * 
	 * @param singleValue the single value flag of the column
	 */
	public AhdColumnDescription(String name, int dataType, boolean singleValue) {
		this.name = name;
		this.dataType = dataType;
		this.singleValue = singleValue;
	}

	/**
	 * Retrieves the name of this column.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Retrieves the data type if this column.
	 * 
	 * @return the data type
	 */
	public int getDataType() {
		return dataType;
	}

	
	
	/**
	 * Retrieves the singleValue flag of this column.
	 * 
	 * @return the single value flag
	 */
	public boolean isSingleValue() {
		return singleValue;
	}

	/**
	 * Writes one 76-byte column record: 68-byte name, 4-byte little-endian type, flag byte, three
	 * zero bytes. AhdGetArchiveColumnsReply reads the same layout, so both must change together.
	 */
	public void writeTo(LeOutputStream out) throws IOException {
		out.writeString(getName(), 68);
		out.writeLeInt(getDataType());
		out.writeByte(isSingleValue() ? 1 :0);
		out.writeByte(0); // padding
		out.writeByte(0); // padding
		out.writeByte(0); // padding
	}
}
