/*
 * Decodes the reply to a CPU information request. The constructor passes the little-endian stream
 * to RpcReply, and readReply fills each field in one fixed wire order, ending with a 52-byte
 * reserved tail. The getters return the stored values unchanged, with two exceptions:
 * isPCCardProgEnabel turns the raw flag into a boolean, and getCpuTypeAsString maps the type and
 * variant codes to a model name. Reordering the reads in readReply shifts every later field.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;
import java.util.Calendar;

public class InfoCpuInfoReply extends RpcReply {

	long cpuSwitch;   // CPU switches
	long procNum;     // processor number of this processor
	long cpuClock;    // CPU clock in Hertz
	long tickRate;    // Sysclock frequency in Hertz
	long timeSlice; // Time slice of the tasks
	long totalTicks;     // total systicks
	long auxClkRate;   // aux clock ticks
	long restartCount; // Number of restarts
	long debugMode;   // Debug on/off

	/**
	 * Both Calendar fields come from readTM. Their getters return them by reference, so a caller
	 * that changes one changes this reply's value.
	 */
	Calendar dateTime;      // Date and Time
	long sizeDRam;    // size of decentral RAM
	long sizeNVRam;   // size of companying NVRAM
	long type;        // CPU type
	long variant;     // CPU variant
	long revision;    // CPU revision (maj, min)
	Calendar prodDate;      // date of production
	String serialNbr;    // serial number

	/**
	 * Kept as a signed int because readReply fills it with readLeInt, unlike the unsigned reads
	 * around it.
	 */
	int pccProgEnable;// PCCard programmable

	long bootMode;
	long startDRam;	   // start address of decentral RAM
	long startNVRam;   // start address of companying NVRAM
	long systemState;
	long cpuSlotNb;    // external CPU slotnumber.
	long fpgaVersion;  // version of fpga program
	long mcoreType;    // MCore type
	long tickSource;   // tick source
	
	public InfoCpuInfoReply(LeInputStream in) throws IOException {
		super(in);
	}

	
	public long getMCoreType() {
		return mcoreType;
	}

	public long getTickSource() {
		return tickSource;
	}

	public long getCpuSwitch() {
		return cpuSwitch;
	}

	public long getProccessorNumber() {
		return procNum;
	}

	public long getCpuClock() {
		return cpuClock;
	}

	public long getTickRate() {
		return tickRate;
	}

	public long getTimeSlice() {
		return timeSlice;
	}

	public long getTotalTicks() {
		return totalTicks;
	}

	public long getAuxClkRate() {
		return auxClkRate;
	}

	public long getRestartCount() {
		return restartCount;
	}

	public long getDebugMode() {
		return debugMode;
	}

	public Calendar getDateTime() {
		return dateTime;
	}

	public long getSizeDRam() {
		return sizeDRam;
	}

	public long getSizeNVRam() {
		return sizeNVRam;
	}

	public long getCpuType() {
		return type;
	}

	public long getCpuVariant() {
		return variant;
	}

	public long getCpuRevision() {
		return revision;
	}

	public Calendar getCpuProductionDate() {
		return prodDate;
	}

	public String getCpuSerialNumber() {
		return serialNbr;
	}

	/**
	 * True only for exactly 1; 0, 2 or -1 all give false.
	 */
	public boolean isPCCardProgEnabel() {
		if (pccProgEnable == 1) {
			return true;
		} else {
			return false;
		}
	}

	public long getBootMode() {
		return bootMode;
	}

	public long getStartAddressOfDRam() {
		return startDRam;
	}

	public long getStartAddressOfNVRam() {
		return startNVRam;
	}

	public long getSystemState() {
		return systemState;
	}

	public long getCpuSlotNb() {
		return cpuSlotNb;
	}

	public long getFpgaVersion() {
		return fpgaVersion;
	}

	/**
	 * Narrows type and variant to int, picks a model family by type, then picks a model by variant
	 * inside that family. Every inner switch returns on every path, including its default, so no
	 * outer case falls through to the next; where a default sits among the cases does not change
	 * matching. Example: type 0x31 with variant 33 (32+1) yields MPC265/CW, the same type with
	 * variant 9 yields MPCxx, and an unlisted type such as 7 yields Type 7.
	 */
	public String getCpuTypeAsString() {
		int type = (int) this.type;
		int variant = (int) this.variant;

		switch (type) {
		// MPC2xx
		case 0x31 :
			switch (variant) {
			case 32+0 :
				return "MPC240/CW";
			case 32+1 :
				return "MPC265/CW";
			case 32+2 :
				return "MPC270/CW";
			default :
				return "MPCxx";
			case 16+0 :
				return "MPE240";
			case 16+1 :
				return "MPE265";
			case 16+2 :
				return "MPE270";
			case 0 :
				return "MPC240";
			case 1 :
				return "MPC265";
			case 2 :
				return "MPC270";
			case 3 :
				return "MPC293";
			}

		// WT3xx
		case 46    :
		case 0x33  :
			switch (variant) {
			case 0 :
				return "WT305";
			case 1 :
				return "WT306";
			case 2 :
				return "WT310";
			case 3 :
				return "WT312";
			case 4 :
				return "WT315";
			default :
				return "WT3xx";
			}

		// CT3xx
		case 0x30 :
			switch (variant) {
			case 0 :
				return "CT305";
			case 1 :
				return "CT306";
			case 2 :
				return "CT310";
			default :
				return "CT3xx";
			}

		// MX2xx
		case 50 :
			switch (variant) {
			case 32+0 :
				return "MX213/CW";
			case 32+1 :
				return "MX213/NCW";
			case 32+2 :
				return "MX207/CW";
			case 32+3 :
				return "MX207/NCW";
			case 32+4 :
				return "MX220/CW";
			case 32+5 :
				return "MX220/NCW";
			default :
				return "MX2xx";
			case 0 :
				return "MX213";
			case 1 :
				return "MX213/N";
			case 2 :
				return "MX207";
			case 3 :
				return "MX207/N";
			case 4 :
				return "MX220";
			case 5 :
				return "MX220/N";
			}

		// MP2xx
		case 1 :
			switch (variant) {
			case 32+0 :
				return "MP213/EW";
			default :
				return "MP2xx";
			case 0 :
				return "MP213";
			case 1 :
				return "MP226";
			case 2 :
				return "MP236";
			case 3 :
				return "MP240";
			}

		// CT2xx
		case 59 :
			switch (variant) {
			case 7 :
				return "CT205V";
			default :
				return "CT2xx";
			}

		// WT2xx
		case 58 :
			switch (variant) {
			case 7 :
				return "WT205V";
			default :
				return "WT2xx";
			}

		// MH2xx
		case 82:
			return "MH2XX";
			
		// ME203
		case 16:
			switch (variant) {
			case 0 :
				return "ME203";
			case 1 :
				return "ME203/N";
			case 2 :
				return "ME203/C";
			case 3 :
				return "ME203/CN";
			case 4:
				return "ME203/E";
			case 5:
				return "ME203/EN";
			// For ME203, and likewise CS200 and ES200 below, an unknown variant falls back to the
			// plain family name, the same text as variant 0.
			default :
				return "ME203";
			}
			
		// CS200
		case 0x11 :
			switch (variant) {
			case 0 :
				return "CS200";
			case 1 :
				return "CS200/N";			
			default :
				return "CS200";
			}

		// ES200
		case 29 :
			switch (variant) {
			case 0 :
				return "ES200";
			case 1 :
				return "ES200/N";			
			default :
				return "ES200";
			}
		default :
			return "Type " + type;
		}
	}

	/**
	 * Reads the fields in wire order: nine unsigned words, a time record, five words, a second
	 * time record, a 12-length serial string, a signed flag word, then eight more words. All reads
	 * share one stream position, so inserting or removing a read misaligns every field after it.
	 */
	protected void readReply(LeInputStream in) throws IOException {
		cpuSwitch = in.readLeUnsignedInt();
		procNum = in.readLeUnsignedInt();
		cpuClock = in.readLeUnsignedInt();
		tickRate = in.readLeUnsignedInt();
		timeSlice = in.readLeUnsignedInt();
		totalTicks = in.readLeUnsignedInt();
		auxClkRate = in.readLeUnsignedInt();
		restartCount = in.readLeUnsignedInt();
		debugMode = in.readLeUnsignedInt();
		dateTime = in.readTM();
		sizeDRam = in.readLeUnsignedInt();
		sizeNVRam = in.readLeUnsignedInt();
		type =  in.readLeUnsignedInt();
		variant =  in.readLeUnsignedInt();
		revision = in.readLeUnsignedInt();
		prodDate = in.readTM();
		serialNbr = in.readString(12);
		pccProgEnable = in.readLeInt();
		bootMode = in.readLeUnsignedInt();
		startDRam =  in.readLeUnsignedInt();
		startNVRam = in.readLeUnsignedInt();
		systemState = in.readLeUnsignedInt();
		cpuSlotNb = in.readLeUnsignedInt();
		fpgaVersion = in.readLeUnsignedInt();
		mcoreType =  in.readLeUnsignedInt();
		tickSource = in.readLeUnsignedInt();
		// unused:
		in.skip(13 * 4);
	}
}
