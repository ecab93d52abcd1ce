package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.InfoCpuInfoReply;
import at.dravovio.sys.common.smi.InfoGetAppNameReply;
import at.dravovio.sys.common.smi.InfoGetBootInfoReply;
import at.dravovio.sys.common.smi.InfoGetCpuUsageReply;
import at.dravovio.sys.common.smi.InfoGetDrvInfoListReply;
import at.dravovio.sys.common.smi.InfoGetLogInfoReply;
import at.dravovio.sys.common.smi.InfoGetTaskInfoListReply;
import at.dravovio.sys.common.smi.InfoReadConsoleReply;
import at.dravovio.sys.common.smi.InfoSetCpuUsageOnOffReply;
import at.dravovio.sys.common.smi.InfoSetTimeOnOffReply;
import at.dravovio.sys.common.smi.InfoSysObjInfoListReply;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.util.Vector;

/**
 * Programmierschnittstelle des INFO-Angebots von m1.
 * <p>
 * Der INFO-Dienst liefert Informationen &uuml;ber die anderen m1-Dienste. Dazu
 * k&ouml;nnen die entsprechenden Tabellen sowie CPU-Last, Zeitsystem des m1,
 * Konsolenausgaben u.&auml;. ausgelesen und z.T. gesetzt werden.
 */
public interface InfoModule extends SwModule {

	/**
	 * Es wird eine Netzwerk-Verbindung verwendet (abh&auml;ngig vom Host bzw. dem
	 * verwendeten Connection-Handler).
	 */
	public static final int	BUSTYPE_LOCAL				= 0;

	/** Das Target l&auml;uft. */
	public static final int	INF_TARGET_RUN				= 1;

	/** Das Target ist oder l&auml;uft im Fehlerzustand. */
	public static final int	INF_TARGET_ERROR			= 2;

	/** Das Target wird initialisiert oder l&auml;uft noch nicht. */
	public static final int	INF_TARGET_INIT				= 4;

	/** Das Target ist im Endzustand (End of Image). */
	public static final int	INF_TARGET_EOI				= 6;

	/** Es kann keine R&uuml;ckmeldung vom Target erhalten werden. */
	public static final int	INF_TARGET_TIMEOUT			= -1;

	/** Es konnte keine Verbindung zum Target hergestellt werden. */
	public static final int	INF_TARGET_CONNERROR		= -2;

	/** Es gab einen Authentifizierungs-Fehler. */
	public static final int	INF_TARGET_AUTHERROR		= -3;

	/** CPU-Daten werden ausgelesen. */
	public static final int	INF_USAGE_CONTIN			= 1;

	/** CPU-Daten werden ausgelesen und resetet. */
	public static final int	INF_USAGE_RESET				= 2;

	/**
	 * Anzahl der Applikationsgruppen, nach denen RDTobjekte zusammengefasst werden
	 * k&ouml;nnen.
	 */
	public static final int	TASKGROUPS					= 10;

	/** CPU-Auslastungsanzeige ausschalten. */
	public static final int	CPU_USAGE_OFF				= 0;

	/** CPU-Auslastungsanzeige einschalten. */
	public static final int	CPU_USAGE_ON				= 1;

	/** CPU-Auslastungsanzeige einschalten und z&auml;hler l&ouml;schen. */
	public static final int	CPU_USAGE_RESET				= 2;

	/** CPU-Auslastungsanzeige-Daten abfragen. */
	public static final int	CPU_USAGE_REQUEST			= 3;

	/** Typ ROM (EPROM, FlashMemory). */
	public static final int	INF_OT_ROM					= 1;

	/** Typ File (Daten-To Kommando). */
	public static final int	INF_OT_FILE					= 2;

	/** Typ Treiber (Ger&auml;te-To Kommando). */
	public static final int	INF_OT_DRIVER				= 3;

	/** System-Objekt vorhanden. */
	public static final int	INF_OS_PRESENT				= 1;

	/** System-Objekt ist aktiv (in Verwendung). */
	public static final int	INF_OS_IN_USE				= 2;

	/** Default-Taskobjekt neu starten. */
	public static final int	INF_RESTART_APP			= 2;

	/**
	 * Returns the reply object for the CPU info query; callers read the CPU data from it.
	 */
	public InfoCpuInfoReply getCpuInfo() throws IOException;

	/**
	 * Reads the system object table; entries carry the INF_OT_* types and INF_OS_* states declared
	 * above.
	 */
	public InfoSysObjInfoListReply getSystemObjectInfoList() throws IOException;

	public InfoGetDrvInfoListReply getDrvInfoList() throws IOException;

	/**
	 * Reads the task table; RDT objects can be grouped into at most TASKGROUPS application groups.
	 */
	public InfoGetTaskInfoListReply getTaskInfoList() throws IOException;

	public InfoGetBootInfoReply getBootInfo() throws IOException;

	/**
	 * The enable argument switches the time system of the m1 on or off.
	 */
	public InfoSetTimeOnOffReply setTimeOnOff(int enable) throws IOException;

	/**
	 * Abfrage des Dateinamens der bootf&auml;higen M1-Applikation.
	 *
	 * @return
	 * 		Interface f&uuml;r eine Tokenl&ouml;sung zur Abfrage der Reply-Kenngr&ouml;ssen.
	 * 
	 * @see at.dravovio.sys.common.smi.InfoGetAppNameReply
	 */
	public InfoGetAppNameReply getApplicationName() throws IOException;

	/**
	 * Returns an untyped Vector, so callers must cast each element themselves.
	 */
	public Vector getCardInfoList() throws IOException;

	/**
	 * The control argument takes INF_USAGE_CONTIN to read only or INF_USAGE_RESET to read and
	 * clear the counters.
	 */
	public InfoGetCpuUsageReply getCpuUsage(int control) throws IOException;

	/**
	 * The enable argument takes one of the CPU_USAGE_* values, from CPU_USAGE_OFF (0) to
	 * CPU_USAGE_REQUEST (3).
	 */
	public InfoSetCpuUsageOnOffReply setCpuUsageOnOff(int enable) throws IOException;

	/**
	 * Liest den Puffer f&uuml;r den Befehl <tt>C_T_O_WRITE_CONSOLE</tt> vom Target
	 * aus.
	 */
	public InfoReadConsoleReply readConsole() throws IOException, M1Exception;

	/**
	 * Sendet mit dem To-Kommando <tt>C_DONT_WAIT_RPC_REPLY</tt> eine Zeichenkette
	 * an das Target zur Weiterleitung an die Systemkonsole (mit der zu jedem Client
	 * eine eigene Verbindung besteht).
	 */
	public void writeConsole(String output) throws IOException, M1Exception;

	/**
	 * Byte variant of writeConsole, for output that is already encoded.
	 */
	public void writeConsole(byte[] output) throws IOException, M1Exception;

	/**
	 * Liest die Log-Tabelle (Aufzeichnungen &uuml;ber fehlerhafte
	 * EventHandler-Aktionen) vom Target aus.
	 * <p>
	 * Alle Applikationen, welche dem Server-Layer angeh&ouml;ren, k&ouml;nnen eine
	 * Log-Tabelle aufbauen, welche den Fehlercode fehlerhafter EventHandler, den
	 * EventListen-Namen, den EventPool-Namen, den LocalSlot der Eventhandler-Schnittstelle
	 * sowie ein frei verwendbares Zeichenfeld enth&auml;lt.
	 * <p>
	 */
	public InfoGetLogInfoReply getLogInfo() throws IOException;

	/**
	 * Fragt den Zustand des m1 Targets ab.
	 * <p>
	 * Verwendet hierf&uuml;r das To-Kommando <tt>C_T_O_INFO_GET_TARGET_STATE. </tt>
	 */
	public int isTargetAlive(int timeout);

	/**
	 * Liefert den Targetstate als lesbaren String.
	 */
	public String getTargetStateDescription(int state);

}
