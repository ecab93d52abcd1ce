package at.dravovio.sys.m1.util;

import at.dravovio.sys.common.smi.IMioExtCardInfo;

import java.util.Calendar;

/**
 * Holds the data of one extended MIO card. No field is assigned in the code here and there are no
 * setters, so every value other than prodTime keeps its Java default (0, false or null) until
 * something outside this class fills it.
 */
public class MioExtcdInf extends MioCardInf implements IMioExtCardInfo {

	/**
	 * The Station Number
	 */
	private int stationNumber;
	
	/**
	 * The System Slot Number (within M1) 
	 */
	private int slotNumber;
	
	/**
	 * Number of I/O words located before the instance of the IO component within the descriptor
	 */
	private int preSlots;
	
	/**
	 * Number of I/0 words located after the instance of the IO component within the descriptor
	 */
	private int postSlots;
	
	/**
	 * Communication Mode, one of:
	 *  MIO_CP_MODE_INIT, MIO_CP_MODE_MASTER, MIO_CP_MODE_SLAVE, MIO_MP_MODE_MASTER_O
	 */
	private int mode;
	
	/**
	 * State of the Card, one of:
	 *  MIO_CP_STATE_OK, MIO_CP_STATE_INIT, MIO_CP_STATE_ERROR, MIO_CP_STATE_STALL, MIO_CP_STATE_OFF
	 */
	private int state;
	
	/**
	 *  Version of the V455 ROM firmware (0x100 . V1.00)
	 */
	private int version;
	
	/**
	 *  Version of the V455 Remote driver (1 . 0x01000000 --> Version V1.00)
	 */
	private int drvVersion;
	
	/**
	 *   Attribute (state) of the Extended Card, independent of the communication status:
	 *  MIO_CP_ATTR_CNTLFLT, MIO_CP_ATTR_8BIT, MIO_CP_ATTR_FI, MIO_CP_ATTR_WD, MIO_CP_ATTR_AI, 
	 *  MIO_CP_ATTR_16BIT, MIO_CP_ATTR_AO, MIO_CP_ATTR_I, MIO_CP_ATTR_O, MIO_CP_ATTR_NW,
	 *  MIO_CP_ATTR_HS.
	 */
	private int attribute;
	
	/**
	 *  Date and Time of Production of the V455 Card
	 */
	private Calendar prodTime = Calendar.getInstance();
	
	/**
	 * Unique Production Number of the V455 Card
	 */
	private String prodNumber;
	
	/**
	 * EXTCD Name. e.g.: 'Mxxxxu s'
	 */
	private String name;
	
	/**
	 * Class (Attribute) Identifier of the V455, NULL if not available. e.g.: PS
	 */
	private String info;
	
	/**
	 * Name of the Remote Driver for the V455 Card e.g.: dec.scv455
	 */
	private String driverName;
	
	/**
	 * Power flags of the Remote V455 Card. 
	 *  V=Power Supply V1
	 *  V2=Power Supply V2
	 *  V0=No/unknwon V power supplyVP=V-Power reception
	 *  P0=No P power supplyA1=P1A power supply
	 *  A2=P2A power supply
	 *  P0=No/unknwon P power supply
	 */
	private int power;
	
	/**
	 * 5VDC Card current in mA.
	 */
	private int current5V;
	
	/**
	 * +15VDC Card current in mA.
	 */
	private int currentP15V;
	
	/**
	 * -15VDC Card current in mA.
	 */
	private int currentM15V;
	
	/**
	 * Version/Type of module
	 */
	private int modVerType;
	
	/**
	 * Status of the current bus check
	 *  TRUE=Slave is on-line and communicates
	 *  FALSE=Slave is NOT on-line
	 * The busCheck flag is updated only on Slaves
	 */
	private boolean busCheck;
	
	/**
	 * Status of the alive check
	 *  TRUE = Communication is OK
	 *  FALSE = Missing Keep-Alive data telegrams detected or error
	 * The aliveCheck flag is updated only on Masters
	 */
	private boolean aliveCheck;
	
	/**
	 * Assembly code
	 */
	private short assemblyCode;
	
	/**
	 * Redundant read mode
	 */
	private boolean redundantRead;
	
	/**
	 * Write verification mode
	 */
	private boolean writeVerify;
	
	/**
	 * current mode, one of:
	 *  MPIO_MP_SETTINGS_RDND, MPIO_MP_SETTINGS_KEEPALIVE, MPIO_MP_SETTINGS_ERROR,
	 *  MPIO_MP_SETTINGS_WRTVER, MPIO_MP_SETTINGS_WRTROB, MPIO_MP_SETTINGS_RDROB,
	 *  MPIO_MP_SETTINGS_FASTGDB
	 */
	private int settings;

	
	public boolean getAliveCheck() {
		return aliveCheck;
	}
	/**
	 * The assembly code is a short, so a raw value above 32767 shows up as negative here.
	 */
	public short getAssemblyCode() {
		return assemblyCode;
	}
	public int getAttribute() {
		return attribute;
	}
	public boolean getBusCheck() {
		return busCheck;
	}
	public int getCurrent5V() {
		return current5V;
	}
	public int getCurrentM15V() {
		return currentM15V;
	}
	public int getCurrentP15V() {
		return currentP15V;
	}
	public String getDriverName() {
		return driverName;
	}
	public int getDrvVersion() {
		return drvVersion;
	}
	public String getInfo() {
		return info;
	}
	public int getMode() {
		return mode;
	}
	public int getModVerType() {
		return modVerType;
	}
	public String getName() {
		return name;
	}
	public int getPostSlots() {
		return postSlots;
	}
	public int getPower() {
		return power;
	}
	public int getPreSlots() {
		return preSlots;
	}
	public String getProdNumber() {
		return prodNumber;
	}
	
	/**
	 * Returns a calendar with the production time.<br>
	 * 
	 * @return the Calendar object representing the production time
	 */
	public Calendar getProdTime() {
		return prodTime;
	}
	public int getSettings() {
		return settings;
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
	public int getVersion() {
		return version;
	}
	public boolean getRedundantRead() {
		return redundantRead;
	}
	public boolean getWriteVerify() {
		return writeVerify;
	}

}
