/*
 * Wraps an include line, whose type marks it as permanent or temporary. The lines after it whose
 * file name equals the include's name form the included content. seekNextPartBegin, delete and
 * setName each walk that run of following lines.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.Include;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;

public class IncludeImpl extends MconfigPartImpl implements Include {
	
	IncludeImpl(Line line) {
		super(line);
	}

	void checkLineType(Line line) {
		// 4: permanent include, 3: temporary include
		if (!(line.getType() == TYPE_PERM_INCLUDE || line.getType() == TYPE_TEMP_INCLUDE)) throw new IllegalArgumentException();
	}
	
	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.mconfig.Include#isPerm()
	 */
	public boolean isPerm() {
		return (getLine().getType() == TYPE_PERM_INCLUDE);
	}
	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.mconfig.Include#isTemp()
	 */
	public boolean isTemp() {
		return (getLine().getType() == TYPE_TEMP_INCLUDE);
	}
	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.mconfig.Include#setPerm()
	 */
	public void setPerm() {
		getLine().setType(TYPE_PERM_INCLUDE);
	}
	/* (non-Javadoc)
	 * @see at.dravovio.sys.common.mconfig.Include#setTemp()
	 */
	public void setTemp() {
		getLine().setType(TYPE_TEMP_INCLUDE);
	}
	
	protected Line seekNextPartBegin() {
		// Stops at the first following line that comes from another file, and returns null when
		// the included lines run to the end.
		Line line = getLine().getNextLine();
		String oName = getLine().getName();
		while (line != null) {
			if (!oName.equals(line.getFileName())) return line;
			line = line.getNextLine();
		}
		return null;
	}
	
	/**
	 * @see at.dravovio.sys.common.mconfig.Include#delete()
	 */
	public void delete() throws NestedCpuTagException {
		Line line = getLine();
		Line next = line.getNextLine();
		String fileName = line.getName();
		// Each line's successor is read after that line has been deleted; the include line itself
		// is deleted last.
		while (next != null && next.getFileName().equals(fileName)) {
			next.delete();
			next = next.getNextLine();
		}
		line.delete();
		line = null;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Include#setName(java.lang.String)
	 */
	public void setName(String name) {
		Line line = getLine();
		Line next = line.getNextLine();
		// The old name is read before the include line is renamed; otherwise the loop would search
		// for the new name and rename nothing.
		String fileName = line.getName();
		getLine().setName(name);

		while (next != null && next.getFileName().equals(fileName)) {
			next.setFileName(name);
			next = next.getNextLine();
		}
	}
	
	public int getType() {
		return getLine().getType();
	}
}
