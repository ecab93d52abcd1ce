package standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Part of the controller stand-in (not the device): the controller's log file, in the stand-in's
 * folder at the path INFO reports ({@link InfoService#logFile}). One line an entry,
 * "#number:ticks:task:date:type:message"; a full log (64 KiB, the size INFO reports) becomes the
 * older log, the same name with ".old" for ".txt", and a new log begins.
 */
final class ControllerLog {

    static final int MAX_SIZE = 64 * 1024;

    private static final long STARTED = System.currentTimeMillis();

    private ControllerLog() {
    }

    /** Appends an entry; type e.g. "INFO" or "ERROR", task the controller task that logs it. */
    static void append(Controller ctrl, String task, String type, String message) throws IOException {
        if (ctrl.root == null) {
            return; // not started: no folder yet
        }
        InfoService info = (InfoService) ctrl.module("INFO");
        synchronized (ControllerLog.class) {
            File log = FtpFace.file(ctrl, info.logFile);
            log.getParentFile().mkdirs();
            String line = String.format("#%5d:%10d:%s:%s:%s:%s\r\n", info.logCount + 1,
                    System.currentTimeMillis() - STARTED, task,
                    new SimpleDateFormat("dd.MM.yyyy HH.mm.ss").format(new Date()), type, message);
            if (log.length() + line.length() > MAX_SIZE) {
                File old = FtpFace.file(ctrl, info.logFile.replaceFirst("\\.txt$", "") + ".old");
                old.delete();
                log.renameTo(old);
            }
            Writer w = new FileWriter(log, true);
            try {
                w.write(line);
            } finally {
                w.close();
            }
            info.logCount++;
        }
    }
}
