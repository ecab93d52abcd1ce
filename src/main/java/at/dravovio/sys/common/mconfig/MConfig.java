package at.dravovio.sys.common.mconfig;

import at.dravovio.sys.common.net.FileProxy;

import java.io.IOException;

/**
 * Dieses Interface stellt die gesamte MConfig-Funktionalität zur Verfügung. Durch unterschiedliche
 * Methoden wird Zugriff auf die einzelnen Teile der MConfig-Datei ermöglicht.
 */
public interface MConfig extends IncludeParent {

	/**
	 * Longer lines are reported as ERROR_LINE_TO_LONG.
	 */
	public static final int MAX_LINE_LEN = 80;

	public void read(String mcfFileName) throws IOException;

	/**
	 * Initialisiert die Konfigurationsdaten aus einer Datei.
	 */
	public void read(FileProxy fp) throws IOException;

	/**
	 * Initialisiert die Konfigurationsdaten aus einer Datei.
	 */
	public void read(String loggedName, FileProxy fp) throws IOException;

	/**
	 * Schreibt die MConfig-Daten in die Datei zurück.
	 */
	public void write(FileProxy fileProxy) throws IOException;

	/**
	 * Schreibt die MConfig-Daten in die angegebene Datei zurück. Der verwendete
	 * <code>FileProxy</code> muss den selben Dateinamen verwenden wie der
	 * <code>loggedFileName</code>. Ansonsten erhält man beim Wiedereinlesen
	 * dieser Datei verwirrende Fehlermeldungen.
	 */
	public void write(FileProxy fileProxy, String loggedFileName)
			throws IOException;

	/**
	 * Liefert zurück, ob die MConfig-Daten als <code>dirty</code> markiert sind.
	 */ 
	public boolean isDirty();

	/**
	 * Changes since the last clearModifications.
	 */
	public Modification[] getModifications();

	public CpuTag[] getUsedCpuTags();

	public void clearModifications();

	public String[] getUsedFileNames();

	public ErrorLineInfo[] getErrorInfos();

	public Section[] getSections(String name, final CpuTypeInfo cpuTypeInfo);

	public Section[] getSections(String name, final CpuTag cpuTag);

	public Section getFirstSection(String name, final CpuTypeInfo cpuTypeInfo);

	public Section getFirstSection(String name, final CpuTag cpuTag);

	/**
	 * Creates a new section. Throws an AlreadyExistsException if the specified
	 * section already exists.
	 */
	public Section createSection(String name) throws AlreadyExistsException;

	public Section createSection(String name, CpuTag cpuTag)
			throws AlreadyExistsException;

	/**
	 * Unlike createSection, never fails on an existing name.
	 */
	public Section addSection(String name);

	public Section addSection(String name, CpuTag cpuTag);

	public Section addSection(String name, Section source);

	public Section addSection(String name, CpuTag cpuTag, Section source);

	/**
	 * Liefert einen Key innerhalb eines Pfads. Der Pfad besteht aus Section-
	 * und Group-Names.
	 * 
	 * <ul>
	 * <li><code>key1 = [section1/group1]</code></li>
	 * <li><code>key2 = [section1/group2/set1]</code></li>
	 * <li><code>key3 = [section2]</code></li>
	 * </ul>
	 * 
	 * @param path
	 *            Der Pfad mit Section- und Group-Names.
	 * @param keyName
	 *            Name des Keys, der gefunden werden soll.
	 * @param cpuTag
	 *            <code>CpuTag</code> um die Auswahl einzuschränken.
	 * @param strict
	 *            Ist dieser Wert auf true gesetzt, dann muss dieser Eintrag an
	 *            der gegebenen Position liegen.
	 * @return Der Key oder NULL.
	 */
	public Key getFirstKey(String[] path, String keyName, CpuTag cpuTag,
			boolean strict);

	public Key getFirstKey(String[] path, String keyName, CpuTag cpuTag);

	public Key[] getKeys(String[] path, String keyName, CpuTag cpuTag);

	/**
	 * Creates missing path entries as needed.
	 */
	public Key addKey(String[] path, String keyName, CpuTag cpuTag);

	public Key createKey(String[] path, String keyName, CpuTag cpuTag)
			throws AlreadyExistsException;

	public Key getFirstKey(String[] path, String keyName,
			final CpuTypeInfo cpuTypeInfo);

	public Key[] getKeys(String[] path, String keyName,
			final CpuTypeInfo cpuTypeInfo);


	/**
	 * Fügt dieser Konfiguration eine weitere Konfiguration hinzu.
	 * 
	 * @param other Die Instanz, welche eingefügt werden soll.
	 */
	public void insert(MConfig other, final CpuTypeInfo cpuTypeInfo)
			throws NestedCpuTagException;

	/**
	 * Lets callers reset the dirty flag, for example after writing.
	 */
	public void setDirty(boolean b);
}
