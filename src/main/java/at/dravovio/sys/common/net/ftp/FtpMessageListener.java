package at.dravovio.sys.common.net.ftp;

/**
 * Used as a parameter type of FtpConnection implementations only.
 */
public interface FtpMessageListener {
}
