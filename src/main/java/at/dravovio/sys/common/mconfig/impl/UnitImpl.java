/*
 * Wraps a unit-type Line, rejects lines of any other type with IllegalArgumentException, and
 * returns the line's parent as a Set.
 */
package at.dravovio.sys.common.mconfig.impl;

import at.dravovio.sys.common.mconfig.Set;
import at.dravovio.sys.common.mconfig.Unit;

public class UnitImpl extends KeyParentPartImpl implements Unit
{

	private static final int MAX_NAME_LEN = 15;

	/**
	 * @param line The line for this node
	 */
	UnitImpl(Line line)
	{
		super(line);
	}

	protected void checkLineType(Line line)
	{
		if (line.getType() != TYPE_UNIT)
			throw new IllegalArgumentException();
	}

	public Set getParent()
	{
		Line li = getLine().getParent();
		return (Set) li.createMconfigPart();
	}

}
