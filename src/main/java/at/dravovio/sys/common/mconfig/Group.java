package at.dravovio.sys.common.mconfig;

/**
 * Eine Gruppe ist ein Sammelbegriff für Sets. Dasselbe assoziierte Set kann mehrfach auftreten,
 * um entsprechende Parametermengen für unterschiedliche CPU's zu erzeugen.
 */
public interface Group extends KeyParentPart {

	/**
	 * A group always lives inside a section.
	 */
	public Section getParent();

	/**
	 * Findet alle Sets mit einem bestimmten Namen.
	 * 
	 * @param name Der Name der Sets - alle Sets mit diesem Namen sollen zurückgeliefert werden.
	 */
	public Set[] getSets(String name, final CpuTypeInfo cpuTypeInfo);

	/**
	 * Findet alle Sets, welche dem CpuTag entsprechen.
	 * 
	 * @param name Der Name der Sets - alle Sets mit diesem Namen sollen zurückgeliefert werden.
	 * @param cpuTag Der <code>CpuTag</code> welchem die Sets entsprechen sollen.
	 */
	public Set[] getSets(String name, final CpuTag cpuTag);

	public Set getFirstSet(String name, final CpuTypeInfo cpuTypeInfo);

	public Set getFirstSet(String name, final CpuTag cpuTag);

	/**
	 * Create variants throw AlreadyExistsException when the name exists; NestedCpuTagException
	 * when a cpu tag would nest inside another tagged entry.
	 */
	public Set createSet(String name)
			throws AlreadyExistsException, NestedCpuTagException;

	public Set createSet(String name, CpuTag cpuTag)
			throws AlreadyExistsException, NestedCpuTagException;

	/**
	 * Add variants allow duplicate names, giving several sets for different cpus.
	 */
	public Set addSet(String name) throws NestedCpuTagException;

	public Set addSet(String name, CpuTag cpuTag) throws NestedCpuTagException;

	/**
	 * The new set takes its content from source.
	 */
	public Set addSet(String name, Set source) throws NestedCpuTagException;

	public Set addSet(String name, Set source, CpuTag cpuTag)
			throws NestedCpuTagException;

}
