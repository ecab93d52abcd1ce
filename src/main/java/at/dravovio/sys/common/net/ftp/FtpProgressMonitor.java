package at.dravovio.sys.common.net.ftp;

/**
 * Hears the progress of a transfer.
 */
public interface FtpProgressMonitor {

    /**
     * @param count bytes transferred so far
     */
    public void bytesTransferred(long count);
}
