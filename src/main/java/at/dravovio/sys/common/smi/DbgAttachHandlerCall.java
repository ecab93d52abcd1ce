/*
 * Builds a call whose body is eight settable ints plus a trailing zero, written in one fixed order
 * by writeTo. Callers fill the fields with setters before writing. Nothing is checked, so any int
 * reaches the stream as given.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class DbgAttachHandlerCall extends RpcCall {

	/**
	 * Values 1 and 2 are offered as named constants, but setProtocolType accepts any int.
	 */
	public final static int DBG_P_UDP = 1;
	public final static int DBG_P_TCP = 2;

	private int exceptionType;
	private int ipAddr;
	private int progNumber;
	private int protocolVersion;
	private int protocolType;
	private int procedureNumber;
	private int mode;
	private int userParam;

	/**
	 * Passes the fixed value 100 to the RpcCall constructor for every instance.
	 */
	public DbgAttachHandlerCall() {
		super(100);
	}

	public int getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(final int exceptionType) {
		this.exceptionType = exceptionType;
	}

	public int getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(final int ipAddr) {
		this.ipAddr = ipAddr;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	public int getProcedureNumber() {
		return procedureNumber;
	}

	public void setProcedureNumber(final int procedureNumber) {
		this.procedureNumber = procedureNumber;
	}

	public int getProgNumber() {
		return progNumber;
	}

	public void setProgNumber(final int progNumber) {
		this.progNumber = progNumber;
	}

	public int getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(final int protocolType) {
		this.protocolType = protocolType;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(final int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public int getUserParam() {
		return userParam;
	}

	public void setUserParam(final int userParam) {
		this.userParam = userParam;
	}

	@Override
	public void writeTo(final LeOutputStream stream) throws IOException {
		// Field order on the stream is exceptionType, ipAddr, progNumber, protocolVersion,
		// protocolType, procedureNumber, mode, userParam; protocolVersion precedes protocolType.
		stream.writeLeInt(exceptionType);
		stream.writeLeInt(ipAddr);
		stream.writeLeInt(progNumber);
		stream.writeLeInt(protocolVersion);
		stream.writeLeInt(protocolType);
		stream.writeLeInt(procedureNumber);
		stream.writeLeInt(mode);
		stream.writeLeInt(userParam);
		// A ninth int, always zero, ends the body and has no field behind it.
		stream.writeLeInt(0);
	}

}
