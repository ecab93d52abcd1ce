package at.dravovio.sys.common.net;

import at.dravovio.sys.common.net.ftp.FtpFile;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * <p>
 *         Interface for local file access e.g. via FTP. Access uses PLC file directory expectations - i.e. file paths are
 *         absolute and separated by "/".
 */

public interface ILocalFileProxy extends FileProxy {
	/**
	 * Names used as keys for file attributes.
	 */
	String MODTIME = "MODTIME";
	String FILESIZE = "FILESIZE";
	String DIRSIZE = "DIRSIZE";

	/**
	 * Paths are absolute and separated by "/", even though the parameter is named relPath.
	 */
	String[] dir(String relPath) throws IOException;

	long dirSize(String relPath) throws IOException;

	long fileSize(String relPath) throws IOException;

	void mkDir(String relPath) throws IOException;

	Date modtime(String relPath) throws IOException, ParseException;

	void rename(String oldPath, String newPath) throws IOException;

	FtpFile[] dirDetails(String relPath) throws IOException;
}
