package at.dravovio.sys.common.mconfig;

/**
 * Cause codes are powers of two, so several can be combined in one getCause value.
 */
public interface ErrorLineInfo {

	/**
	 * Zeile ohne Fehler.
	 */
	public static final int ERROR_OK = 0;
	
	/**
	 * Zeile entspricht keinem passenden Format.
	 */
	public static final int ERROR_NOT_RECOGNIZED = 1;
	
	/**
	 * Die Zeile ist länger als MAX_LINE_LEN.
	 */
	public static final int ERROR_LINE_TO_LONG = 2;
	
	/**
	 * Keys dürfen nicht am ROOT-Level stehen, das heißt außerhalb von Sektionen.
	 */
	public static final int ERROR_KEY_ON_ROOT_LEVEL = 4;
	
	/**
	 * Gruppen braucht man nur innerhalb von Sektionen, ansonsten sind sie
	 * wertlos.
	 */
	public static final int ERROR_GROUP_OUTSITE_SECTION = 8;
	
	/**
	 * Sets kann es nur innerhalb einer Gruppe geben.
	 */
	public static final int ERROR_SET_OUTSITE_GROUP = 16;
	
	/**
	 * Units gibt es nur innerhalb von Sets.
	 */
	public static final int ERROR_UNIT_OUTSITE_SET = 32;
	
	/**
	 * Weil der <code>MConfigParser</code> nur <b>ein</b> Cpu-Property
	 * unterstützt, darf dieser nur einmal verschachtelt auftreten.
	 */
	public static final int ERROR_NESTED_CPU_ENTRY = 64;
	
	/**
	 * Der Name des Eintrages (Sektion, Gruppe, etc..) ist länger
	 * als getMaxNameLen().
	 */
	public static final int ERROR_NAME_TO_LONG = 128;
	
	/**
	 * Includes dürfen nicht verschachtelt sein, das heißt es darf kein
	 * Include innerhalb eines Files, welches inkludiert wurde, enthalten sein.
	 */
	public static final int ERROR_NESTED_INCLUDE = 256;
	
	/**
	 * Es muss eine Zugriffsfunktion geben, welche die Includes auslesen und Zugriff auf die Daten
	 * gestattet. Ansonsten existiert eine solche nicht, und das Element kann nicht gefunden werden.
	 */
	public static final int ERROR_UNRESOLVABLE_INCLUDE = 512;
	
		
	/**
	 * Bit mask of the ERROR_ constants above; ERROR_OK when zero.
	 */
	int getCause();
	
	String getFileName();
	
	String getText();
	
	/**
	 * Line number depends on the cpu, as included files are resolved per cpu.
	 */
	int getLineNumber(CpuTypeInfo cpuTypeInfo);

}
