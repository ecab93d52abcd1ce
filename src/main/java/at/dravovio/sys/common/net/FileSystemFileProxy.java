/*
 * Opens file streams by adding a fixed prefix, empty by default, to each path without inserting a
 * separator. Input streams are kept in a list so that dispose can close them. The start flags are
 * ignored.
 */
package at.dravovio.sys.common.net;

import at.dravovio.sys.common.net.ftp.FtpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class FileSystemFileProxy implements FileProxy {

    /**
     * Every input stream opened by getInputStream is added here; dispose closes them but does not
     * empty the list.
     */
    private Vector list = new Vector ();  
    /**
     * Prepended as plain text, so absPath "/data" and path "x" open "/datax".
     */
    private String absPath = "";
    
    /**
	 * Constructs a FileSystemFileProxy
	 */
	public FileSystemFileProxy(String absPath) {
		this.absPath = absPath;
	}

    /**
	 * Constructs a FileSystemFileProxy
	 */
	public FileSystemFileProxy() {
		
	}

    public InputStream getInputStream(String path)throws IOException
    {        
        FileInputStream fs = new FileInputStream(this.absPath + path);        
        this.list.add(fs);
        return fs;
    }

    public void dispose ()
    {
        Enumeration elements = this.list.elements ();
        while (elements.hasMoreElements ())
        {
            InputStream is = (InputStream) elements.nextElement ();
            try
            {
                // A failed close is ignored so the remaining streams still get closed.
                is.close ();
            }
            catch (IOException e)
            {
            }
        }
    }

	@Override
	public OutputStream getOutputStream(String path) throws IOException {		
		return new FileOutputStream(this.absPath + path);
	}

	public Object getHashKey (String path)
	{
		// Always returns null.
		return null;
	}

	@Override
	public OutputStream getOutputStream(String path, boolean start)
			throws IOException {
		// start is ignored, and FileOutputStream truncates an existing file.
		return getOutputStream (path);
	}

	@Override
	public InputStream getInputStream(String path, boolean start)
			throws IOException {
		return getInputStream (path);
	}

	@Override
	public void deleteFile(String path) throws IOException, FtpException {
		// Adds absPath, like the stream methods.
		File f = new File (this.absPath + path);
		// The boolean result is ignored, so a missing file is not reported; FtpException is never
		// thrown here.
		f.delete ();
	}
}
