package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.LoggerAddListCall;
import at.dravovio.sys.common.smi.LoggerCanAddListReply;
import at.dravovio.sys.common.smi.LoggerConfiguration;
import at.dravovio.sys.common.smi.LoggerGetConfigurationReply;
import at.dravovio.sys.common.smi.LoggerGetListsReply;
import at.dravovio.sys.common.smi.LoggerGetStateReply;
import at.dravovio.sys.common.smi.LoggerGetSviListReply;
import at.dravovio.sys.common.smi.RpcReply;

import java.io.IOException;

/**
 * Datenlogger-Modul
 */
public interface LoggerModule extends SwModule
{
   /** Maximale Länge des Listen-Namens. */
   int LOGGER_MAX_LIST_LENGTH = 40;

   /** Maximale Länge des Columntitle. */
   int LOGGER_MAX_COLUMNTITLE_LENGTH = 68;

   /** Maximale Länge der SVI. */
   int LOGGER_SVI_ADDRLEN_A = 64;

   /** Maximale Anzahl der SVI in einer Liste. */
   int LOGGER_MAX_SVI_ELEMENTS = 16;

   /** Modus: Datenlogger mit 'trigger' Status  */
   int MODE_TRIGGER = 0x00;
   /** Modus: Datenlogger mit 'polling' Status  */
   int MODE_POLLING = 0x01;

   /** Operation: Wert von Trigger SVI == Wert von Trigger */
   int TRIGGEROP_EQ = 0x00;
   /** Operation: Wert von Trigger SVI <= Wert von Trigger */
   int TRIGGEROP_LE = 0x01;
   /** Operation: Wert von Trigger SVI >= Wert von Trigger */
   int TRIGGEROP_GE = 0x02;
   /** Operation: Wert von Trigger SVI != Wert von Trigger */
   int TRIGGEROP_NE = 0x03;

   /** Einheit Mikrosekunden. */
   int UNIT_US = 0x00;
   /** Einheit Millisekunden. */
   int UNIT_MS = 0x01;
   /** Einheit Sekunden. */
   int UNIT_S  = 0x02;
   /** Einheit Minuten. */
   int UNIT_M  = 0x03;
   /** Einheit Stunden. */
   int UNIT_H  = 0x04;
   /** Einheit Tage. */
   int UNIT_D  = 0x05;

   /** OK */
   int LOGGER_OK = 0;
   /** Error */
   int LOGGER_ER = -1;
   /** The named logger list already exists */
   int LOGGER_E_ALREADYEXIST = -2;
   /** Bad configuration */
   int LOGGER_E_BADCONFIG = -3;
   /** The named data logger was not found */
   int LOGGER_E_NOTFOUND = -4;
   /** The archive already exist */
   int LOGGER_E_ARCHIVEEXIST = -5;

   /** Stoppen aller Listen. */
   int STATUS_STOP = 0x0;
   /** Starten aller Listen. */
   int STATUS_START = 0x1;
   /** Initialisieren aller Listen. */
   int STATUS_INIT = 0x2;
   /** Konfigurieren aller Listen. */
   int STATUS_CONFIGURE = 0x3;
   /** Deinitialisieren aller Listen. */
   int STATUS_DEINIT = 0x4;

   /**
    * Diese Funktion erstellt eine neue Datenlogger-Liste mit einer Liste 
    * von SVI. Eine Datenlogger-Liste ist einem M1-Thread zugeordnet, 
    * dadurch wird die Ausführungsfrequenz bestimmt bzw. der 
    * Ausführungsstatus (polling oder trigger mode).
    * 
    * @param parameter die Parameter
    * @return Rückgabewert
    * @throw IOException
    */
   RpcReply addList(LoggerAddListCall parameter) throws IOException;

   /**
    * Löscht eine Datenlogger-Liste und alle zusammengehörenden Variablen,
    * sofern diese nicht mehr benötigt werden.
    * 
    * @param listName der Name der Liste
    * @return Rückgabewert
    * @throw IOException
    */
   RpcReply deleteList(String listName) throws IOException;

   /**
    * Liest alle definierten Datenlogger-Listen.
    * 
    * @return Antwort
    * @throw IOException
    */
   LoggerGetListsReply getLists() throws IOException;

   /**
    * Setzt die Konfiguration einer neuen Datenlogger-Liste.
    * 
    * @param configuration anzusetztende Konfiguration
    * @return Rückgabewert
    * @throw IOException
    */
   RpcReply setConfiguration(LoggerConfiguration configuration)
      throws IOException;

   /**
    * Liest die Konfiguration einer Datenlogger-Liste.
    * 
    * @param listName der Name der Liste
    * @return Antwort
    * @throw IOException
    */
   LoggerGetConfigurationReply getConfiguration(String listName)
      throws IOException;

   /**
    * Startet eine Datenlogger-Liste. Beim 'start' der Liste wird die 
    * neue Ausführungsperiode in der Struktur M1_THDESC eingetragen und 
    * die Datenlogger-Liste wird beim M1 gestartet.
    * 
    * @param listName der Name der Liste
    * @return Rückgabewert
    * @throw IOException
    */
   RpcReply startList(String listName) throws IOException;

   /**
    * Stoppt eine Datenlogger-Liste.
    * 
    * @param listName der Name der Liste
    * @return Rückgabewert
    * @throw IOException
    */
   RpcReply stopList(String listName) throws IOException;

   /**
    * Liest die SVI einer Datenlogger-Liste.
    * 
    * @param listName der Name der Liste
    * @return Antwort
    * @throw IOException
    */
   LoggerGetSviListReply getSviList(String listName) throws IOException;

   /**
    * Liest den Status einer Datenlogger-Liste.
    * 
    * @param listName der Name der Liste
    * @return Antwort
    * @throw IOException
    */
   LoggerGetStateReply getState(String listName) throws IOException;

   /**
    * 'Dummy' Aufruf vor dem Hinzufügen einer neuen Liste.
    * 
    * @param listName der Name der Liste
    * @return Antwort
    * @throw IOException
    */
   LoggerCanAddListReply canAddList(String listName) throws IOException;
}
