/*
 * Carries one breakpoint record of five ints and a task name and converts it to and from a stream
 * in a fixed field order.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class BreakpointInfo {

	private int mode;
	private int address;
	private int access;
	private int count;
	private int hwBreakpointReg;
	private String taskName;

	public int getAccess() {
		return access;
	}

	public int getAddress() {
		return address;
	}

	public int getCount() {
		return count;
	}

	public int getHwBreakpointReg() {
		return hwBreakpointReg;
	}

	public int getMode() {
		return mode;
	}

	public String getTaskName() {
		return taskName;
	}

	public void writeTo(final LeOutputStream stream) throws IOException {
		stream.writeLeInt(mode);
		stream.writeLeInt(address);
		stream.writeLeInt(access);
		stream.writeLeInt(count);
		stream.writeLeInt(hwBreakpointReg);
		// An unused zero int sits between hwBreakpointReg and taskName, and readFrom skips the
		// same slot.
		stream.writeLeInt(0);
		// taskName uses width 16; it stays null until readFrom assigns it.
		stream.writeString(taskName, 16);
	}

	public void readFrom(final LeInputStream stream) throws IOException {
		mode = stream.readLeInt();
		address = stream.readLeInt();
		access = stream.readLeInt();
		count = stream.readLeInt();
		hwBreakpointReg = stream.readLeInt();
		// Read and discarded only to keep taskName aligned with what writeTo produces.
		stream.readLeInt();
		taskName = stream.readString(16);
	}

}
