package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Calendar;

public class MioGetExtCardInfoReply extends RpcReply implements IMioExtCardInfo {

	private int cardNumber;	
	private int stationNumber;
	private int slotNumber;
	private int preSlots;
	private int postSlots;
	private int mode;
	private int state;
	private int type;
	private int variant;
	private int category;
	private int flags;
	private int maxChan;
    private int version;
    private int drvVersion;
    private int attribute;
    private Calendar prodTime;
    private String prodNumber;
	private String name;
	private String info;
	private String driverName; 
	private int power;
	private int current5V;
	private int currentP15V;
	private int currentM15V;
	private int modVerType;
	private boolean redundantRead;
	private boolean writeVerify;
	private boolean busCheck;
	private boolean aliveCheck;
	private short assemblyCode;
	private int settings;
	private InfoVersion firmwareVersion;
	
	/**
	 * Constructs a MioGetExtCardInfoReply from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public MioGetExtCardInfoReply(LeInputStream istream) throws IOException {
		super(istream);
	}

	/**
	 * Splits the packed version int into four bytes, most significant first. For example,
	 * 0x01020304 becomes the arguments 1, 2, 3, 4. A value of 0 is treated separately and gives
	 * 0.0.0.0.
	 */
	private void parseVersion(int fwVersion) {
		if (fwVersion == 0) {
			firmwareVersion = new InfoVersion(0, 0, 0, 0);
		} else {
			byte[] version = new byte[4];
			int mask = 0xFF;
			int shift;
			for (int i = 0; i < 4; i++) {
				shift = i << 3;
				// i=0 takes the lowest byte into version[3]. Bytes at or above 0x80 become
				// negative through the byte cast.
				version[3 - i] = (byte)((fwVersion & (mask << shift)) >>> shift);
			}
			firmwareVersion = new InfoVersion(version[0], version[1], version[2], version[3]);
		}
	}
	
	/**
	 * Returns the mode of alive checking.
	 *
	 * @return whether or not alive checking is selected.
	 */
	public boolean getAliveCheck() { return aliveCheck; }
	/**
	 * Returns the assembly (EPLAN) code.
	 *
	 * @return the assembly code.
	 */
	public short getAssemblyCode() { return assemblyCode; }
	/**
	 * Returns the card attribute.
	 *
	 * @return the card attribute as a bitmask.
	 */
	public int getAttribute() { return attribute; }
	/**
	 * Returns the mode of bus guarding.
	 *
	 * @return whether or not bus check is active.
	 */
	public boolean getBusCheck() { return busCheck; } 
	/**
	 * Returns the MIO cards number.
	 *
	 * @return the number of the card.
	 */
	public int getCardNumber() { return cardNumber; }
	/**
	 * Returns the card class, e.g. digital I/O, relay.
	 *
	 * @return the card category.
	 */
	public int getCategory() { return category; }
	/**
	 * Returns the card's 5 Volt current consumption.
	 *
	 * @return a value is mA.
	 */
	public int getCurrent5V() { return current5V; }
	/**
	 * Returns the card's -15 Volt current consumption.
	 *
	 * @return a value in mA.
	 */
	public int getCurrentM15V() { return currentM15V; }
	/**
	 * Returns the card's +15 Volt current consumption.
	 *
	 * @return a value in mA.
	 */
	public int getCurrentP15V() { return currentP15V; }
	/**
	 * Returns the driver's name.
	 *
	 * @return a string with the name of the device driver.
	 */
	public String getDriverName() { return driverName; }
	/**
	 * Returns the device driver version.
	 *
	 * @return the driver"s version as bitmask.
	 */
	public int getDrvVersion() { return drvVersion; }
	/**
	 * Returns card-specific status information.
	 *
	 * @return status flags (not known yet)
	 */
	public int getFlags() { return flags; }
	/**
	 * Returns the information that was entered into the card's EEPROM.
	 *
	 * @return a string with the information on the card.
	 */
	public String getInfo() { return info; }	
	/**
	 * Returns the number of channels.
	 *
	 * @return the number of MIO channels.
	 */
	public int getMaximumChannels() { return maxChan; }
	/**
	 * Returns the driver's cardMode.
	 *
	 * @return the driver's cardMode.
	 */
	public int getMode() { return mode; }	
	/**
	 * Returns information on modbus support.
	 *
	 * @return modbus version and type.
	 */
	public int getModVerType() { return modVerType; }
	/**
	 * Returns the card name that must be stored in the card's EEPROM.
	 *
	 * @return a string with the name of the card.
	 */
	public String getName() { return name; }
	/**
	 * Returns the number of invisible slots after the card.
	 *
	 * @return an integer value.
	 */
	public int getPostSlots() { return postSlots; }
	/**
	 * Returns the cards power consumption in mW on the PC bus.
	 *
	 * @return a value in mW
	 */
	public int getPower() { return power; }
	/**
	 * Returns the number of invisible slots before the card.
	 *
	 * @return an integer value.
	 */
	public int getPreSlots() { return preSlots; }
	/**
	 * Returns the production number.
	 *
	 * @return the number of the card"s production.
	 */
	public String getProdNumber() { return prodNumber; }
	/**
	 * Returns the date of production.
	 *
	 * @return a Calendar object with the production date.
	 */
	public Calendar getProdTime() { return prodTime; }
	/**
	 * Returns the mode of redundant read.
	 *
	 * @return whether or not redundant read is active.
	 */
	public boolean getRedundantRead() { return redundantRead; }
	/**
	 * Returns the settings of the daughter board.
	 *
	 * @return the settings of the daughter board.
	 */
	public int getSettings() { return settings; }
	
	/**
	 * Returns the slot number.
	 * 
	 * @return the MIO card's slot number.
	 */
	public int getSlotNumber() { return slotNumber; }
	
	/**
	 * Returns the state of the card.
	 *
	 * @return the state value of the card.
	 */
	public int getState() { return state; }
	/**
	 * Returns the station number.
	 *
	 * @return the MIO card's station number.
	 */
	public int getStationNumber() { return stationNumber; }
	/**
	 * Returns the driver's type.
	 *
	 * @return the type.
	 */
	public int getType() { return type; }
	/**
	 * Returns extended information on the driver's type.
	 *
	 * @return a type-specific bitmask.
	 */
	public int getVariant() { return variant; }
	/**
	 * Returns the driver's actual runtime version.
	 *
	 * @return the driver's acutal runtime version.
	 */
	public int getVersion() { return version; }
	/**
	 * Returns the mode of write-protect checking.
	 *
	 * @return whether or not an additional device check is performed after writing a value.
	 */
	public boolean getWriteVerify() { return writeVerify; }
	/**
	 * Returns the version of the card's firmware.
	 * 
	 * @return info on the version.
	 */
	public InfoVersion getFirmwareVersion() { return firmwareVersion; }
	
	/**
	 * The reads must follow the server's record layout field by field; inserting or reordering a
	 * read shifts every later field.
	 */
	protected void readReply(LeInputStream istream) throws IOException {
		prodTime = Calendar.getInstance();
		cardNumber = istream.readLeInt();
		stationNumber = istream.readLeInt();
		slotNumber = istream.readLeInt();
		preSlots = istream.readLeInt();
		postSlots = istream.readLeInt();
		mode = istream.readLeInt();
		state = istream.readLeInt();
		type = istream.readLeInt();
		variant = istream.readLeInt();
		category = istream.readLeInt();
		flags = istream.readLeInt();
		maxChan = istream.readLeInt();
        version = istream.readLeInt();
        drvVersion = istream.readLeInt();
        attribute = istream.readLeInt();
        // The Calendar created at the start is replaced by the one readTM returns.
        prodTime = istream.readTM();
		// These fixed-width strings (12, 24, 200 and 16 bytes) are read back to back with no
		// length prefix.
		prodNumber = istream.readString(12);
		name = istream.readString(24);
		info = istream.readString(200);
		driverName = istream.readString(16);
		power = istream.readLeInt();
		current5V = istream.readLeInt();
		currentP15V = istream.readLeInt();
		currentM15V = istream.readLeInt();
		modVerType = istream.readLeInt();
		// The four flags are read with readBoolean in this order before the short assembly code.
		redundantRead = istream.readBoolean();
		writeVerify = istream.readBoolean();
		busCheck = istream.readBoolean();
		aliveCheck = istream.readBoolean();
		assemblyCode = istream.readLeShort();
		byte[] dummy = new byte[2];
		// These two bytes realign the stream after the short so that settings starts on a 4-byte
		// boundary.
		istream.read(dummy, 0, 2); // two bytes alignment
		settings = istream.readLeInt();
		// The firmware version arrives packed in one int and is split into four parts by
		// parseVersion.
		parseVersion(istream.readLeInt());
		dummy = new byte[4];
		// The trailing 4 bytes are consumed so that the stream ends at the record boundary.
		istream.read(dummy, 0, 4); // four bytes padding
	}
}
