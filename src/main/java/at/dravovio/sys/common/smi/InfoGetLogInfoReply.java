/*
 * Decodes the log information reply: three four-byte integers (the counter, the log file size and
 * the size of one log), then a file name read as a fixed 81-length string. Only readReply sets
 * these values, and the getters return them unchanged.
 */
package at.dravovio.sys.common.smi;

import at.dravovio.sys.common.net.LeInputStream;

import java.io.IOException;

public class InfoGetLogInfoReply extends RpcReply {
   private int logCounter;
   private int logFileSize;
   private int sizeOneLog;
   private String fileName;

    public InfoGetLogInfoReply(LeInputStream in) throws IOException {
        super(in);
    }

    public int getLogCounter() {
        return logCounter;
    }

    public int getLogFileSize() {
        return logFileSize;
    }

    public int getSizeOneLog() {
        return sizeOneLog;
    }

    public String getFileName() {
        return fileName;
    }

    protected void readReply(LeInputStream in) throws IOException {
        logCounter = in.readLeInt();
        logFileSize = in.readLeInt();
        sizeOneLog = in.readLeInt();
        fileName = in.readString(81);
    }

}
