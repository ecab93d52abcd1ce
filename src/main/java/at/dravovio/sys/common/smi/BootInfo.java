/*
 * Holds boot parameters as twelve strings and two ints and converts them to and from a stream as
 * one fixed sequence of fields. readFrom and writeTo walk the fields in the same order with the
 * same width arguments, so a record written by one lines up with the other. Changing a width or
 * the order in only one of the two methods shifts every later field. The getters and setters just
 * return or assign single fields, with no checks.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class BootInfo {

	private String bootDevice;
	private String hostName;
	private String targetName;
	private String ethernetAddress;
	private String backplaneAddress;
	private String hostAddress;
	private String gatewayAddress;
	private String bootFile;
	private String startScript;
	private String user;
	private String password;
	private String other;
	private int procNumber;
	private int flags;

	/**
	 * Starts every string as empty and both ints at zero, so a fresh object has no null fields
	 * when it is passed straight to writeTo.
	 */
	public BootInfo() {
		this("", "", "", "", "", "", "", "", "", "", "", "", 0, 0);
	}

	/**
	 * Stores each argument as given; nothing here checks for null or compares a string's length
	 * with the width writeTo later uses for it.
	 */
	public BootInfo(final String bootDevice, final String hostName,
			final String targetName, final String ethernetAddress,
			final String backplaneAddress, final String hostAddress,
			final String gatewayAddress, final String bootFile,
			final String startScript, final String user, final String password,
			final String other, final int procNumber, final int flags) {
		this.bootDevice = bootDevice;
		this.hostName = hostName;
		this.targetName = targetName;
		this.ethernetAddress = ethernetAddress;
		this.backplaneAddress = backplaneAddress;
		this.hostAddress = hostAddress;
		this.gatewayAddress = gatewayAddress;
		this.bootFile = bootFile;
		this.startScript = startScript;
		this.user = user;
		this.password = password;
		this.other = other;
		this.procNumber = procNumber;
		this.flags = flags;
	}

	/**
	 * Overwrites all fourteen fields in wire order. The string widths are 20, 20, 20, 30, 30, 30,
	 * 30, 80, 80, 20, 20 and 80, which sum to 460, and the two ints follow them.
	 */
	public void readFrom(final LeInputStream stream) throws IOException {
		bootDevice = stream.readString(20);
		hostName = stream.readString(20);
		targetName = stream.readString(20);
		ethernetAddress = stream.readString(30);
		backplaneAddress = stream.readString(30);
		hostAddress = stream.readString(30);
		gatewayAddress = stream.readString(30);
		bootFile = stream.readString(80);
		startScript = stream.readString(80);
		user = stream.readString(20);
		password = stream.readString(20);
		other = stream.readString(80);
		// The ints come last, so any change to a string width above moves the position they are
		// read from.
		procNumber = stream.readLeInt();
		flags = stream.readLeInt();
	}

	/**
	 * Mirrors readFrom field for field. Each width passed here must equal the one read there, for
	 * example 30 for all four address fields, or the reader loses alignment.
	 */
	public void writeTo(final LeOutputStream stream) throws IOException {
		stream.writeString(bootDevice, 20);
		stream.writeString(hostName, 20);
		stream.writeString(targetName, 20);
		stream.writeString(ethernetAddress, 30);
		stream.writeString(backplaneAddress, 30);
		stream.writeString(hostAddress, 30);
		stream.writeString(gatewayAddress, 30);
		stream.writeString(bootFile, 80);
		stream.writeString(startScript, 80);
		stream.writeString(user, 20);
		stream.writeString(password, 20);
		stream.writeString(other, 80);
		stream.writeLeInt(procNumber);
		stream.writeLeInt(flags);
	}

	/**
	 * The accessors below return or replace one field each without validation; a value set here
	 * reaches the stream only on the next writeTo call.
	 */
	public String getBackplaneAddress() {
		return backplaneAddress;
	}

	public String getBootDevice() {
		return bootDevice;
	}

	public String getBootFile() {
		return bootFile;
	}

	public String getEthernetAddress() {
		return ethernetAddress;
	}

	public int getFlags() {
		return flags;
	}

	public String getGatewayAddress() {
		return gatewayAddress;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public String getHostName() {
		return hostName;
	}

	public String getOther() {
		return other;
	}

	public String getPassword() {
		return password;
	}

	public int getProcNumber() {
		return procNumber;
	}

	public String getStartScript() {
		return startScript;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getUser() {
		return user;
	}

	public void setBackplaneAddress(final String backplaneAddress) {
		this.backplaneAddress = backplaneAddress;
	}

	public void setBootDevice(final String bootDevice) {
		this.bootDevice = bootDevice;
	}

	public void setBootFile(final String bootFile) {
		this.bootFile = bootFile;
	}

	public void setEthernetAddress(final String ethernetAddress) {
		this.ethernetAddress = ethernetAddress;
	}

	public void setFlags(final int flags) {
		this.flags = flags;
	}

	public void setGatewayAddress(final String gatewayAddress) {
		this.gatewayAddress = gatewayAddress;
	}

	public void setHostAddress(final String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	public void setOther(final String other) {
		this.other = other;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setProcNumber(final int procNumber) {
		this.procNumber = procNumber;
	}

	public void setStartScript(final String startScript) {
		this.startScript = startScript;
	}

	public void setTargetName(final String targetName) {
		this.targetName = targetName;
	}

	public void setUser(final String user) {
		this.user = user;
	}

}
