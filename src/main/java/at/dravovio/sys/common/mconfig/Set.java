/*
 * Set level of the tree: it sits under a Group, holds Units, and as a KeyParentPart also holds
 * keys and includes.
 */
package at.dravovio.sys.common.mconfig;

public interface Set extends KeyParentPart {

	public Unit[] getUnits(String name, final CpuTypeInfo cpuTypeInfo);

	public Unit[] getUnits(String name, final CpuTag cpuTag);

	public Unit getFirstUnit(String name, final CpuTypeInfo cpuTypeInfo);

	public Unit getFirstUnit(String name, final CpuTag cpuTag);

	/**
	 * Units follow the same create/add split as keys: only the create variants declare
	 * AlreadyExistsException.
	 */
	public Unit createUnit(String name) throws AlreadyExistsException,
			NestedCpuTagException;

	public Unit createUnit(String name, CpuTag cpuTag)
			throws AlreadyExistsException, NestedCpuTagException;

	public Unit addUnit(String name) throws NestedCpuTagException;

	public Unit addUnit(String name, CpuTag cpuTag) throws NestedCpuTagException;

	/**
	 * Source variants take an existing Unit as the basis for the new one.
	 */
	public Unit addUnit(String name, Unit source) throws NestedCpuTagException;

	public Unit addUnit(String name, Unit source, CpuTag cpuTag)
			throws NestedCpuTagException;

	public Group getParent();

}
