package at.dravovio.sys.common.util;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.net.M1Controller;
import at.dravovio.sys.common.net.M1RemoteController;
import at.dravovio.sys.common.net.ftp.FtpException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * M1LogReader.
 */
public class M1LogReader {
    
    public static final String DEFAULT_LOG_LOC = "/nvram0/logfile.txt";

    private M1Controller ctrl;

    /**
     * Creates a new logReader connected to the given controller.
     */
    public M1LogReader(M1Controller ctrl) {
        this.ctrl = ctrl;
    }
    

    /**
     * Creates a new logReader connected to the given controller.
     */
    public M1LogReader(M1RemoteController ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Retrieves log messages for us!
     */
    public Vector getLogMessages() throws IOException, FtpException, M1Exception {
        return readLogFile(getLogMessagesPath());
    }

    private String getLogMessagesPath() throws IOException, M1Exception {
        return ctrl.getGeneralInformation().getLogFileName();
    }

    /**
     * Retrieves OLD log messages for us!
     */
    public Vector getOldLogMessasges() throws IOException, FtpException, M1Exception {
        return readLogFile(getOldLogMessagesPath());
    }

    private String getOldLogMessagesPath() throws IOException, M1Exception {
        // the log file name with a trailing ".txt" replaced by ".old"
        return ctrl.getGeneralInformation().getOldLogFileName();
    }

    /**
     * Returns a vector containin entries (M1LogEntry) from the file fileName. If
     * the file could not be opened a FileNotFoundException will be thrown.
     * 
     * @param fileName
     *            the full path name of the file on the M1 from which the log messages are read
     * @return A Vector containing a M1LogEntry for each entry in the log file on the M1.
     */
    public Vector readLogFile(String fileName) throws IOException {

        Vector vore = new Vector();

        InputStream stream = ctrl.getInputStream(fileName, false);
        // A missing file surfaces as a null stream, turned into a localized FileNotFoundException.
        if (stream == null) {
            throw new FileNotFoundException(Messages.getString("M1LogReader.fileNotFound", new String[] { fileName })); //$NON-NLS-1$
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        String loglines = null;
        do {
            loglines = reader.readLine();
            // Only lines starting with '#' are log entries; blank and other lines are skipped.
            if ((loglines != null) && (!loglines.equals("")) && (loglines.startsWith("#"))) {
                M1LogEntry entry = new M1LogEntry(loglines);
                vore.add(entry);
            }
        }
        while (loglines != null);

        // The reader is not closed if parsing throws, since there is no finally block.
        reader.close();

        return vore;
    }
}
