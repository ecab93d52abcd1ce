/*
 * Config part that holds keys and includes; Section, Group, Set and Unit each extend it, and
 * Key.getParent returns this type.
 */
package at.dravovio.sys.common.mconfig;

public interface KeyParentPart extends MConfigPart,IncludeParent {

	public Key getFirstKey(String name, final CpuTypeInfo cpuTypeInfo);

	public Key getFirstKey(String name, final CpuTag cpuTag);

	public Key[] getKeys(String name, final CpuTypeInfo cpuTypeInfo);

	public Key[] getKeys(String name, final CpuTag cpuTag);

	/**
	 * The create variants declare AlreadyExistsException and the add variants do not; both kinds
	 * may throw NestedCpuTagException.
	 */
	public Key createKey(String name) throws AlreadyExistsException,
			NestedCpuTagException;

	public Key createKey(String name, CpuTag cpuTag)
			throws AlreadyExistsException, NestedCpuTagException;

	public Key addKey(String name) throws NestedCpuTagException;

	public Key addKey(String name, CpuTag cpuTag)
			throws NestedCpuTagException;

	/**
	 * Source variants take an existing Key as the basis for the new key under the given name.
	 */
	public Key addKey(String name, Key source)
			throws NestedCpuTagException;

	public Key addKey(String name, Key source, CpuTag cpuTag)
			throws NestedCpuTagException;
}
