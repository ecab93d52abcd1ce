/*
 * Represents a set node of the configuration tree on top of a Line of type TYPE_SET and manages
 * the unit lines below it. Lookups ask the line for unit-type children that match a key plus
 * either a processor number and CPU type or a CPU tag, and wrap each hit in a new UnitImpl. The
 * create path first rejects a name already found under the same tag and then adds. The add paths
 * check the name length with the owning configuration and call addPart, using this set's own line
 * tag when no tag is given. The parent line is returned as a Group.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.AlreadyExistsException;
import at.dravovio.sys.common.mconfig.CpuTag;
import at.dravovio.sys.common.mconfig.CpuTypeInfo;
import at.dravovio.sys.common.mconfig.Group;
import at.dravovio.sys.common.mconfig.NestedCpuTagException;
import at.dravovio.sys.common.mconfig.Set;
import at.dravovio.sys.common.mconfig.Unit;

import java.util.List;

public class SetImpl extends KeyParentPartImpl implements Set
{

	/**
	 * @param line The line for this node
	 */
	SetImpl(Line line)
	{
		super(line);
	}

	/**
	 * Rejects any line whose type is not TYPE_SET with an IllegalArgumentException.
	 */
	protected void checkLineType(Line line)
	{
		if (line.getType() != TYPE_SET)
			throw new IllegalArgumentException();
	}

	// this returns all units with the given key for the processor number and CPU type
	public Unit[] getUnits(String key, CpuTypeInfo ti)
	{
		// Each call builds new UnitImpl wrappers, and an empty match list gives a zero-length
		// array, not null.
		List sets = getLine().findAll(TYPE_UNIT, key, ti.getProcessorNumber(), ti.getCpuType());
		int len = sets.size();
		UnitImpl[] result = new UnitImpl[len];
		for (int i = 0; i < len; i++)
		{
			Line li = (Line) sets.get(i);
			result[i] = new UnitImpl(li);
		}
		return result;
	}

	// this returns all units with the given key for the given tag
	public Unit[] getUnits(String key, CpuTag tag)
	{
		List sets = getLine().findAll(TYPE_UNIT, key, tag);
		int len = sets.size();
		UnitImpl[] result = new UnitImpl[len];
		for (int i = 0; i < len; i++)
		{
			Line li = (Line) sets.get(i);
			result[i] = new UnitImpl(li);
		}
		return result;
	}

	public Unit getFirstUnit(String key, CpuTypeInfo ti)
	{
		// Returns null instead of throwing when no unit line matches.
		Line ln = getLine().findFirst(TYPE_UNIT, key, ti.getProcessorNumber(), ti.getCpuType());

		if (ln != null)
			return new UnitImpl(ln);
		return null;
	}

	public Unit getFirstUnit(String key, CpuTag tag)
	{
		Line ln = getLine().findFirst(TYPE_UNIT, key, tag);
		
		if (ln != null)
			return new UnitImpl(ln);
		return null;
	}

	public Unit createUnit(String name) throws AlreadyExistsException, NestedCpuTagException
	{
		return createUnit(name, getLine().getCpuTag());
	}

	public Unit createUnit(String name, CpuTag tag) throws AlreadyExistsException, NestedCpuTagException
	{
		// The check uses the same tag, so a unit of the same name under another tag does not count
		// as existing; the addUnit methods do not make this check.
		checkUnitExist(name, tag);
		return addUnit(name, tag);
	}

	public Unit addUnit(String name, Unit unit) throws NestedCpuTagException
	{
		getLine().getMConfig().checkNameLen(name, TYPE_UNIT);
		return addUnit(name, unit, getLine().getCpuTag());
	}

	public Unit addUnit(String name, Unit unit, CpuTag tag) throws NestedCpuTagException
	{
		getLine().getMConfig().checkNameLen(name, TYPE_UNIT);
		Line li = addPart(name, tag, (MconfigPartImpl) unit, TYPE_UNIT);
		return new UnitImpl(li);
	}

	public Unit addUnit(String name) throws NestedCpuTagException
	{
		getLine().getMConfig().checkNameLen(name, TYPE_UNIT);
		return addUnit(name, getLine().getCpuTag());
	}

	public Unit addUnit(String name, CpuTag tag) throws NestedCpuTagException
	{
		getLine().getMConfig().checkNameLen(name, TYPE_UNIT);
		Line li = addPart(name, tag, this, TYPE_UNIT);
		return new UnitImpl(li);
	}

	private void checkUnitExist(String key, CpuTag tag) throws AlreadyExistsException
	{
		Unit unit = getFirstUnit(key, tag);

		if (unit != null)
			throw new AlreadyExistsException();
	}

	public Group getParent()
	{
		Line li = getLine().getParent();
		return (Group) li.createMconfigPart();
	}

}
