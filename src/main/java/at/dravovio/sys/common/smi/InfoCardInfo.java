/*
 * Holds one card's description, which readFrom fills in place from an LeInputStream and the
 * getters then hand back. Until readFrom runs, name is null and every number is zero; there are no
 * setters, so a later readFrom call is the only way to change values, and it overwrites every
 * field.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * Information about a card that reads in from the plc.
 */
public class InfoCardInfo {

	private String name;                       				    // Name of module
	private int cardNumber;             
	private int stationNumber;     
	private int slotNumber;                 
	private int maxChannels; 
	private int mode;               					// Mode of card
	private int type;                                   // Type of card
	private int state;               
	private int busType;                 
	private int netNumber;               

	
	/**
	 * Reads in the info end values.
	 * 
	 * @throws IOException
	 */
	public void readFrom(LeInputStream in) throws IOException { 
		// Reads happen in wire order: a 24-long name string, seven ints, then two shorts.
		// Reordering them or changing a width shifts every following field.
		this.name  				= in.readString(24);
		this.cardNumber         = in.readLeInt();
		this.stationNumber      = in.readLeInt();
		this.slotNumber         = in.readLeInt();
		this.maxChannels        = in.readLeInt();
		this.mode               = in.readLeInt();
		this.type               = in.readLeInt();
		this.state              = in.readLeInt();
		// Both values are read as shorts and then stored in int fields.
		this.busType            = in.readLeShort();
		this.netNumber          = in.readLeShort();
	}//readFrom
	
	
	public int getBusType() {
		return busType;
	}
	
	public int getNetNumber() {
		return netNumber;
	}


	public int getCardNumber() {
		return cardNumber;
	}

	public int getMaxChannels() {
		return maxChannels;
	}

	public int getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public int getState() {
		return state;
	}

	public int getStationNumber() {
		return stationNumber;
	}

	public int getType() {
		return type;
	}

}//InfoCardInfo
