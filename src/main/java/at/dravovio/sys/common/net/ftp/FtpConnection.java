package at.dravovio.sys.common.net.ftp;

import java.io.IOException;
import java.text.ParseException;

/**
 * A connection to a file server of the controller.
 */
public interface FtpConnection {

    /**
     * Deletes a file.
     */
    public void delete(String path) throws IOException, FtpException;

    /**
     * Gets the detailed listing of a directory, or the one entry of a file.
     */
    public FtpFile[] dirDetails(String dirname) throws IOException, FtpException, ParseException;

    /**
     * Gets a file from the server.
     */
    public byte[] get(String filename) throws IOException, FtpException;

    /**
     * Puts a byte array onto the server.
     */
    public void put(byte[] data, String remotefile) throws IOException, FtpException;

    /**
     * Checks if the client is connected.
     */
    public boolean isConnected();

    /**
     * Disconnects from the server.
     */
    public void logout() throws IOException, FtpException;
}
