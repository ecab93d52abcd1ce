package at.dravovio.sys.common.net;

import at.dravovio.sys.common.net.ftp.FtpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File proxy interface
 *
 */
public interface FileProxy extends InputStreamProvider {

	/**
	 * Get the stream to write data to the file proxy
	 * @param path name of the file that has to be set
	 * @return OuputStream link to the file in the file proxy
	 * @throws IOException
	 */
	public OutputStream getOutputStream (String path)
	throws IOException;

	/**
	 * Get the stream to write data to the file proxy
	 * @param path name of the file that has to be set
	 * @param start indicates whether to write at the beginning of the file
	 * @return OuputStream link to the file in the file proxy
	 * @throws IOException
	 */
	public OutputStream getOutputStream (String path, boolean start)
	throws IOException;

	
	/**
	 * Get an InputStream to read from the proxy
	 * @param path name of the file to read from
	 * @param start indicates whether to start at the beginning of the file
	 * @return InputStream link to the file in the file proxy 
	 * @throws IOException
	 */
	public InputStream getInputStream (String path, boolean start)
	throws IOException;
	
	
	/**
	 * Delete a file from proxy
	 * @param path name of the file to delete
	 * @throws FtpException
	 */
	public void deleteFile (String path)
	throws IOException, FtpException;	
}
