package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeOutputStream;
import at.dravovio.sys.common.util.LoggerException;

import java.io.IOException;

/**
 * Call for procedure 102 that sends a logger configuration followed by up to 16 variables and
 * their column descriptions.
 */
public class LoggerAddListCall extends RpcCall {

  /**
   * RPC procedure number for add logger <code>LOGGER_PROC_ADD_SMI</code>
   */
  private static final int LOGGER_PROC_ADD_SMI = 102;

  private LoggerConfiguration configuration;

  private int appendList;

  private String sviElementList[];

  private String columnDescriptions[];

  /**
   * @param configuration
   *          Properties of the logger list
   * @param appendList
   *          0: Configure/clear Loggerlist, 1: append to existing Loggerlist
   * @param sviElementList
   *          Variablen zum Aufzeichnen
   * @param columnDescriptions
   *          Spaltenbeschreibung
   * @throws LoggerException
   *           if an argument is missing or the lists are invalid
   */
  public LoggerAddListCall(LoggerConfiguration configuration, int appendList,
      String[] sviElementList, String[] columnDescriptions)
      throws LoggerException {
    super(LOGGER_PROC_ADD_SMI);

    this.configuration = configuration;
    this.appendList = appendList;

    // The fields are assigned before the checks run, but a failed check throws, so no instance is
    // ever returned.
    if (configuration == null) {
      throw new LoggerException("No configuration");
    }
    if (sviElementList == null) {
      throw new LoggerException("No variables configured");
    }
    if (columnDescriptions == null) {
      throw new LoggerException("No descriptions configured");
    }
    // At most 16 variables are allowed, and each one needs a matching description, because writeTo
    // writes them as pairs.
    if (sviElementList.length > 16) {
      throw new LoggerException(
          "The maximum number of SVI elements is restricted to 16.");
    }
    if (columnDescriptions.length != sviElementList.length) {
      throw new LoggerException(
          "Variables and descriptions do not have the same length");
    }

    this.sviElementList = sviElementList;
    this.columnDescriptions = columnDescriptions;
  }

  /* (non-Javadoc)
   * @see at.dravovio.sys.common.smi.RpcCall#writeTo(at.dravovio.sys.common.net.LeOutputStream)
   */
  public void writeTo(LeOutputStream os) throws IOException {
    configuration.writeTo(os);

    // Five reserved zero words come between the configuration and the append flag.
    os.writeLeInt(0);
    os.writeLeInt(0);
    os.writeLeInt(0);
    os.writeLeInt(0);
    os.writeLeInt(0);

    os.writeLeInt(appendList);
    os.writeLeInt(sviElementList.length);
    for (int i = 0; i < sviElementList.length; i++) {
      // Each variable is written into a 64-byte field and each description into a 68-byte field.
      os.writeString(sviElementList[i], 64);
      os.writeString(columnDescriptions[i], 68);
    }
  }
}
