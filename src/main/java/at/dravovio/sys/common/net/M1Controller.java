package at.dravovio.sys.common.net;

import at.dravovio.sys.common.mconfig.MConfig;
import at.dravovio.sys.common.smi.GeneralInfo;
import at.dravovio.sys.common.util.M1Exception;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

/**
 * Remote Controller is an Extension of a M1 Target that provides additional
 * functions necessary to remotely control a M1 system. These functions include
 * notably the M1 protocol transport selection (RPC/UDP, RPC/TCP, ...) and
 * the file transfer capabilities (FTP, SOAP)
 * 
 */
public interface M1Controller extends M1Target {

    /**
     * return the MConfig read from the booted device on this M1 target.
     * 
     * @return The MConfig object.
     */
    public abstract MConfig getMConfig() throws IOException, M1Exception;

    /**
     * write the contained MConfig to the boot device
     */
    public abstract void writeMConfig(MConfig mConfig) throws IOException,
            M1Exception;

    /**
     * Tells whether fileName exists on the target. Callers must handle ParseException as well as
     * IOException.
     */
    public abstract boolean fileExists(String fileName) throws IOException,
            ParseException;

    /**
     * Retrieve the local FileProxy associated with this M1Target.
     */
    public abstract FileProxy getFileProxy();

    /**
     * return the GeneralInfo read from this M1 target.
     */
    public abstract GeneralInfo getGeneralInformation() throws IOException,
            M1Exception;

    /**
     * get rid of the cached data
     */
    public abstract void cleanup();

    /**
     * Gets an InputStream accessing the target file. The file is opened with
     * read access.
     * 
     * @param fileName the name of the file to open
     * @return an InputStream of the file
     * @throws IOException if an I/O exception occurs
     */
    public abstract InputStream getInputStream(String fileName)
            throws IOException;

    /**
     * Gets an OutputStream accessing the target file. The file is opened with
     * write access.
     * 
     * @param fileName the name of the file to open
     * @return the new OutputStream
     * @throws IOException if an I/O exception occurs
     */
    public abstract OutputStream getOutputStream(String fileName)
            throws IOException;

    /**
     * Gets an OutputStream accessing the target file.
     * 
     * @param fileName the name of the file to open
     * @param append true if writes to this stream are to append data to the
     *                file
     * @return the new OutputStream
     * @throws IOException if an I/O exception occurs
     */
    public abstract OutputStream getOutputStream(String fileName, boolean append)
            throws IOException;

    /**
     * Variant of getInputStream(String) that takes a flag for the case that the file does not
     * exist; what happens then is left to the implementation.
     */
    public abstract InputStream getInputStream(String fileName, boolean exceptionIfNotExist)
            throws IOException;

    /**
     * Return whether the M1 Target is a protected system that requires
     * logging in or not.
     * 
     * @return true if it requires login, false if anonymous access is ok
     * @throws IOException if an I/O error occurs
     */
    public boolean isLoginRequired() throws IOException;

    /**
     * M1 login sequence. A session ID is returned, which is needed for
     * authentication in case of non-anonymous access.
     * 
     * @throws IOException
     * @throws M1Exception
     */
    public abstract long login(String name, String passwd, String method)
            throws IOException, M1Exception;

    /**
     * M1 logout sequence.
     * 
     * @throws IOException
     * @throws M1Exception
     */
    public abstract void logout() throws IOException, M1Exception;

    /**
     * Gets an M1Controller copy which uses the same parameters (as 
     * protocol, timout, user name, passwd, login method, ...) for its
     * sessions.
     * 
     * @return the clone M1Controller
     * @throws Exception whenever the origin M1Controller is not fully 
     *      initialized
     */
    public M1Controller cloneController() throws Exception;

}
