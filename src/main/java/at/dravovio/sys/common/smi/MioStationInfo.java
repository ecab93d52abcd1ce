package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

/**
 * An object for typification of an MIO station.
 */
public class MioStationInfo {
	
	private short parentStation;
	private short parentSlot;
	private short parentChan;
	private short childSlot;
	private short childChan;
	private short stationNumber;
	private int numberOfBackplane;
	
	/**
	 * Reads a MioStationInfo from an Input Stream.
	 *
	 * @param istream the LeInputStream to read from.
	 */
	public void readFrom(LeInputStream istream) throws IOException {
	    // Six little-endian shorts come first, in this order, followed by 16 reserved bytes and
	    // then an int.
	    parentStation = istream.readLeShort();
	    parentSlot = istream.readLeShort();
	    parentChan = istream.readLeShort();
	    childSlot = istream.readLeShort();
		childChan = istream.readLeShort();
		stationNumber = istream.readLeShort();
		// The 16 reserved bytes are skipped so that numberOfBackplane is read from the right
		// offset.
		istream.read(new byte[16], 0, 16); // skip reserved bytes
		numberOfBackplane = istream.readLeInt();
	}
	
	/**
	 * Returns the number of the station.
	 *
	 * @return an integer value that specifies the station"s number.
	 */
	public short getStationNumber() { return stationNumber; }
	
	/**
	 * Returns the number of the station that follows the calling station.
	 *
	 * @return an integer value that specifies the next station.
	 */
	public short getChildChan() { return childChan; }
	
	/**
	 * Returns the slot number that the interface card has in the next MIO station.
	 *
	 * @return an integer value that specifies the next station's slot number.
	 */
	public short getChildSlot() { return childSlot; }
	
	/**
	 * Returns the total number of backplanes in the MIO station.
	 *
	 * @return an integer value with the total number of backplanes.
	 */
	public int getNumberOfBackplane() { return numberOfBackplane; }
	
	/**
	 * Returns the channel number that the interface card has in the parent's station.
	 *
	 * @return an integer value that specifies the parent's channel number.
	 */
	public short getParentChan() { return parentChan; }
	
	/**
	 * Returns the slot number that the interface card has in the parent's station.
	 *
	 * @return an integer value that specifies the parent's slot number.
	 */
	public short getParentSlot() { return parentSlot; }
	
	/**
	 * Returns the number of the parent station.
	 *
	 * @return an integer value that indicates the parent's station number.
	 */
	public short getParentStation() { return parentStation; }
}
