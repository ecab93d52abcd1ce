package at.dravovio.sys.common.net.ftp;

/**
 * Used as a parameter or return type of FtpConnection implementations only.
 */
public class FtpTransferType {
}
