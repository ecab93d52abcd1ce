/*
 * Wraps a group line so callers can find, create and add set lines beneath it, returning each
 * result as a new SetImpl around the found or inserted Line. Lookups use the group line's findAll
 * and findFirst, matched either by processor number and CPU type from a CpuTypeInfo or by a
 * CpuTag. Additions check the name length with the owning configuration before inserting through
 * addPart, and createSet first refuses a name already present under the tag.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.AlreadyExistsException;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.Group;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;
import at.dravovio.sys.common.mconfig.Section;
import at.dravovio.sys.common.mconfig.Set;

import java.util.List;

public class GroupImpl extends KeyParentPartImpl implements Group {
	
	GroupImpl(Line line) {
		super(line);
	}
	
	/**
	 * Rejects any line whose type is not TYPE_GROUP by throwing IllegalArgumentException.
	 */
	protected void checkLineType(Line line) {
		// 50 is the group line type
		if (! (line.getType() == TYPE_GROUP)) throw new IllegalArgumentException();
	}

	/**
	 * @see at.dravovio.sys.common.mconfig.Group#getSets(String, CpuTypeInfo)
	 */
	public Set[] getSets(String name, CpuTypeInfo info) {
		List lines = getLine().findAll(TYPE_SET, name, info.getProcessorNumber(), info.getCpuType());
		// The array is sized to the number of matching lines, so no match gives an empty array
		// rather than null.
		SetImpl[] ret = new SetImpl[lines.size()];
		for (int i=0; i<ret.length; i++) {
			Line line = (Line) lines.get(i);
			ret[i] = new SetImpl(line);
		}
		return ret;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#getSets(String, CpuTag)
	 */
	public Set[] getSets(String name, CpuTag tag) {
		List lines = getLine().findAll(TYPE_SET, name, tag);
		SetImpl[] ret = new SetImpl[lines.size()];
		for (int i=0; i<ret.length; i++) {
			Line line = (Line) lines.get(i);
			ret[i] = new SetImpl(line);
		}
		return ret;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#getFirstSet(String, CpuTypeInfo)
	 */
	public Set getFirstSet(String name, CpuTypeInfo info) {
		Line line = getLine().findFirst(TYPE_SET, name, info.getProcessorNumber(), info.getCpuType());
		// Returns null when no set matches, unlike getSets, which returns an empty array.
		if (line != null) return new SetImpl(line);
		else return null;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#getFirstSet(String, CpuTag)
	 */
	public Set getFirstSet(String name, CpuTag tag) {
		Line line = getLine().findFirst(TYPE_SET, name, tag);
		if (line != null) return new SetImpl(line);
		else return null;
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#createSet(String)
	 */
	public Set createSet(String name) throws AlreadyExistsException, NestedCpuTagException {
		// With no tag given, the new set takes the group line's own CPU tag.
		return createSet(name, getLine().getCpuTag());
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#createSet(String, CpuTag)
	 */
	public Set createSet(String name, CpuTag tag) throws AlreadyExistsException, NestedCpuTagException {
		// The existence check runs before addSet, so a duplicate under the same tag throws
		// AlreadyExistsException and nothing is inserted; the name length is checked afterwards,
		// inside addSet.
		checkSetExist(name, tag);
		return addSet(name, tag);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#addSet(String, Set)
	 */
	public Set addSet(String name, Set content) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_SET);
		return addSet(name, content, getLine().getCpuTag());
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#addSet(String, Set, CpuTag)
	 */
	public Set addSet(String name, Set content, CpuTag tag) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_SET);
		Line line = addPart(name, tag, (MconfigPartImpl)content, TYPE_SET);
		return new SetImpl(line);
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#addSet(String)
	 */
	public Set addSet(String name) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_SET);
		return addSet(name, getLine().getCpuTag());
	}
	/**
	 * @see at.dravovio.sys.common.mconfig.Group#addSet(String, CpuTag)
	 */
	public Set addSet(String name, CpuTag tag) throws NestedCpuTagException {
		getLine().getMConfig().checkNameLen(name, TYPE_SET);
		// Passes this group as the source part, where the content variant passes the given Set
		// instead.
		Line line = addPart(name, tag, this, TYPE_SET);
		return new SetImpl(line);
	}
	
	
	
	private void checkSetExist(String name, CpuTag tag) throws AlreadyExistsException {
		if (getFirstSet(name, tag) != null) throw new AlreadyExistsException();
	}
	
	/**
	 * @return Returns the parent section.
	 */
	public Section getParent() {
		// Wraps the group line's parent line, which is expected to be a section line, in a new
		// SectionImpl on each call.
		return new SectionImpl(getLine().getParent());
	}
}
