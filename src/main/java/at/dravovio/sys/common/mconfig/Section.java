package at.dravovio.sys.common.mconfig;

/**
 * Sektionen sind die oberste Ebene in einer MConfig-Struktur. Sie bauen ihrerseits
 * auf Gruppen, Sets und Units auf. Die Daten werden dann schließlich in Form
 * von <code>Key</code>-Objekten verwaltet.
 */
public interface Section extends KeyParentPart {

	/**
	 * A section holds groups and, through KeyParentPart, its own keys.
	 */
	public Group[] getGroups(String name, final CpuTypeInfo cpuTypeInfo);

	public Group[] getGroups(String name, final CpuTag cpuTag);

	public Group getFirstGroup(String name, final CpuTypeInfo cpuTypeInfo);

	public Group getFirstGroup(String name, final CpuTag cpuTag);

	/**
	 * Throws AlreadyExistsException on an existing name; addGroup permits duplicates.
	 */
	public Group createGroup(String name) throws AlreadyExistsException,
			NestedCpuTagException;

	public Group createGroup(String name, CpuTag cpuTag)
			throws AlreadyExistsException, NestedCpuTagException;

	public Group addGroup(String name) throws NestedCpuTagException;

	public Group addGroup(String name, CpuTag cpuTag)
			throws NestedCpuTagException;

	/**
	 * Copies content from source into the new group.
	 */
	public Group addGroup(String name, Group source) throws NestedCpuTagException;

	public Group addGroup(String name, Group source, CpuTag cpuTag)
			throws NestedCpuTagException;
}
