/*
 * Holds eight register values and converts them to and from a stream as eight ints. writeTo and
 * readFrom share one order, edi, esi, ebp, esp, ebx, edx, ecx, eax, which differs from the order
 * of the accessors. A change to that order in one method must be made in the other.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;
import at.dravovio.sys.common.net.LeOutputStream;

import java.io.IOException;

public class CpuRegs {

	private int edi;
	private int esi;
	private int ebp;
	private int esp;
	private int ebx;
	private int edx;
	private int ecx;
	private int eax;

	public int getEax() {
		return eax;
	}

	public void setEax(final int eax) {
		this.eax = eax;
	}

	public int getEbp() {
		return ebp;
	}

	public void setEbp(final int ebp) {
		this.ebp = ebp;
	}

	public int getEbx() {
		return ebx;
	}

	public void setEbx(final int ebx) {
		this.ebx = ebx;
	}

	public int getEcx() {
		return ecx;
	}

	public void setEcx(final int ecx) {
		this.ecx = ecx;
	}

	public int getEdi() {
		return edi;
	}

	public void setEdi(final int edi) {
		this.edi = edi;
	}

	public int getEdx() {
		return edx;
	}

	public void setEdx(final int edx) {
		this.edx = edx;
	}

	public int getEsi() {
		return esi;
	}

	public void setEsi(final int esi) {
		this.esi = esi;
	}

	public int getEsp() {
		return esp;
	}

	public void setEsp(final int esp) {
		this.esp = esp;
	}

	/**
	 * Writes exactly eight ints in the fixed order, with nothing before or after them.
	 */
	public void writeTo(final LeOutputStream stream) throws IOException {
		stream.writeLeInt(edi);
		stream.writeLeInt(esi);
		stream.writeLeInt(ebp);
		stream.writeLeInt(esp);
		stream.writeLeInt(ebx);
		stream.writeLeInt(edx);
		stream.writeLeInt(ecx);
		stream.writeLeInt(eax);
	}

	/**
	 * Reads back the same eight slots in the same order, overwriting every field.
	 */
	public void readFrom(final LeInputStream stream) throws IOException {
		edi = stream.readLeInt();
		esi = stream.readLeInt();
		ebp = stream.readLeInt();
		esp = stream.readLeInt();
		ebx = stream.readLeInt();
		edx = stream.readLeInt();
		ecx = stream.readLeInt();
		eax = stream.readLeInt();
	}
}
