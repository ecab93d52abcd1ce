package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Calendar;

/**
 * A reply of a MIO_PROC_GETBPINFO RPC call.
 */
public class MioGetBPInfoReply extends RpcReply {

    private int type;
    private int variant;
    private int version;
    private int attribute;
    private Calendar prodTime;
    private String prodNumber;
	private String name;
	private String info;

	
	/**
	 * Constructs a MioGetBPInfoReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetBPInfoReply(LeInputStream istream) throws IOException {
		super(istream);
	}
	
	/**
	 * Returns the attribute.
	 *
	 * @return a bitmask with attribute.
	 */
	public int getAttribute() { return attribute; }
	
	/**
	 * Returns the information that was entered by the manufacturer.
	 *
	 * @return a string with the backplane information.
	 */
	public String getInfo() { return info; }
	
	/**
	 * Returns the name of the backplane.
	 *
	 * @return a string with the backplane name.
	 */
	public String getName() { return name; }
	
	/**
	 * Returns the production number of the backplane.
	 *
	 * @return a string with the production number.
	 */
	public String getProdNumber() { return prodNumber; }
	
	/**
	 * Returns the production time.
	 *
	 * @return a Calendar object with the time.
	 */
	public Calendar getProdTime() { return prodTime; }
	
	/**
	 * Returns the type of the backplane.
	 *
	 * @return an integer that indicates the backplane type.
	 */
	public int getType() { return type; }
	
	/**
	 * Returns the variant of the backplane.
	 *
	 * @return an integer that indicates the backplane variant.
	 */
	public int getVariant() { return variant; }
	
	/**
	 * Returns the version of the backplane.
	 *
	 * @return an integer that indicates the backplane version.
	 */
	public int getVersion() { return version; }
	
	/**
	 * Field order and widths must match the server's record exactly; a change shifts every later
	 * field.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
	    prodTime = Calendar.getInstance();
		type = istream.readLeInt();
		variant = istream.readLeInt();
		version = istream.readLeInt();
		attribute = istream.readLeInt();
		// The Calendar created above is replaced here by the one readTM returns.
		prodTime = istream.readTM();
		// The fixed-width strings (12, 24 and 200 bytes) are read back to back with no length
		// prefix.
		prodNumber = istream.readString(12);
		name = istream.readString(24);
		info = istream.readString(200);
		// skip the remaining reserved bytes
		byte[] dummy = new byte[48];
		// The trailing 48 reserved bytes are consumed so that the stream ends at the record
		// boundary.
		istream.read(dummy, 0, 48);
	}
}
