package at.dravovio.sys.common.net.ftp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * FtpConnection implementation for a standard FTP server, optionally secured with explicit TLS
 * (FTPS). The protocol is handled by the commons-net FTPClient / FTPSClient; transfers are
 * binary and use passive mode. Every failed server reply is thrown as an FtpException carrying
 * the reply code.
 */
public class FtpClient implements FtpConnection {

    private static final int DEFAULT_PORT = 21;

    /**
     * Listing type of the created FtpFile entries.
     */
    private static final int LISTING_TYPE = 1;

    /**
     * Minute precision: seconds are dropped, and the time is formatted in the default time zone.
     */
    private static final String MOD_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private final FTPClient client;
    private final boolean secure;
    private final boolean dataProtection;

    /**
     * Connects to the ftp server; call {@link #login(String, String)} before any transfer.
     * 
     * @param address address of the server
     * @param port control port of the server
     * @param timeout connect, control and data timeout in milliseconds
     * @param secure true for explicit TLS (AUTH TLS)
     * @param dataProtection true to encrypt the data connections too (PROT P), only used if
     *            secure
     * @throws IOException if the connection cannot be established
     * @throws FtpException if the server refuses the connection
     */
    public FtpClient(InetAddress address, int port, int timeout, boolean secure, boolean dataProtection)
            throws IOException, FtpException {
        this.secure = secure;
        this.dataProtection = dataProtection;
        client = secure ? newSecureClient() : new FTPClient();
        client.setConnectTimeout(timeout);
        client.setDefaultTimeout(timeout);
        // The same millisecond value is used for data connections, given as a Duration.
        client.setDataTimeout(Duration.ofMillis(timeout));
        try {
            client.connect(address, port);
        } catch (IOException e) {
            // a refused AUTH TLS arrives as SSLException, a 421 greeting as
            // FTPConnectionClosedException: report the server's reply instead
            if (!client.isConnected() || FTPReply.isPositiveCompletion(client.getReplyCode())) {
                disconnectQuietly();
                throw e;
            }
            // The exception is built before disconnecting, while the reply code and text are still
            // at hand.
            FtpException refused = failure("connect");
            disconnectQuietly();
            throw refused;
        }
        // Any greeting that is not a 2xx completion counts as refused, including 1xx "ready later"
        // replies.
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            FtpException refused = failure("connect");
            disconnectQuietly();
            throw refused;
        }
        // Passive mode is client-side state and applies to every later data connection.
        client.enterLocalPassiveMode();
    }

    /**
     * Connects to the ftp server on port 21; a secure connection also protects the data
     * connections.
     * 
     * @param address address of the server
     * @param secure true for explicit TLS (AUTH TLS)
     * @param timeout connect, control and data timeout in milliseconds
     * @throws IOException if the connection cannot be established
     * @throws FtpException if the server refuses the connection
     */
    public FtpClient(InetAddress address, boolean secure, int timeout) throws IOException, FtpException {
        this(address, DEFAULT_PORT, timeout, secure, true);
    }

    /**
     * Login with user and password, then switches to binary transfers and, if secure, sets the
     * protection of the data connections.
     */
    public void login(String user, String password) throws IOException, FtpException {
        try {
            if (!client.login(user, password)) {
                throw failure("login as " + user);
            }
            // Every transfer is binary, so file bytes arrive unchanged in both directions.
            if (!client.setFileType(FTP.BINARY_FILE_TYPE)) {
                throw failure("TYPE I");
            }
            if (secure) {
                // PBSZ and PROT are sent only after a successful login.
                setDataProtection();
            }
        } catch (IOException e) {
            throw checkBroken(e);
        }
    }

    /**
     * Deletes a file.
     */
    public void delete(String path) throws IOException, FtpException {
        try {
            if (!client.deleteFile(path)) {
                throw failure("DELE " + path);
            }
        } catch (IOException e) {
            throw checkBroken(e);
        }
    }

    /**
     * Gets the detailed listing of a directory, or the one entry of a file. A missing path
     * gives the server's error reply (usually 550) as FtpException.
     */
    public FtpFile[] dirDetails(String dirname) throws IOException, FtpException, ParseException {
        FTPFile[] entries;
        try {
            entries = client.listFiles(dirname);
            // listFiles returns an empty array on an error reply, so check the reply explicitly
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw failure("LIST " + dirname);
            }
        } catch (IOException e) {
            throw checkBroken(e);
        }

        DateFormat dateFormat = new SimpleDateFormat(MOD_TIME_FORMAT);
        List<FtpFile> files = new ArrayList<FtpFile>();
        for (int i = 0; i < entries.length; i++) {
            FTPFile entry = entries[i];
            // unparseable listing lines come back as null
            if (entry == null) {
                continue;
            }
            Calendar timestamp = entry.getTimestamp();
            // Entries without a parseable time get an empty modTime.
            String modTime = timestamp == null ? "" : dateFormat.format(timestamp.getTime());
            files.add(new FtpFile(LISTING_TYPE, entry.getRawListing(), entry.getName(), entry.getSize(),
                    entry.isDirectory(), modTime));
        }
        return files.toArray(new FtpFile[files.size()]);
    }

    /**
     * Gets a file from the server.
     */
    public byte[] get(String filename) throws IOException, FtpException {
        // The whole file is held in memory.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            if (!client.retrieveFile(filename, data)) {
                throw failure("RETR " + filename);
            }
        } catch (IOException e) {
            throw checkBroken(e);
        }
        return data.toByteArray();
    }

    /**
     * Puts a byte array onto the server.
     */
    public void put(byte[] data, String remotefile) throws IOException, FtpException {
        try {
            if (!client.storeFile(remotefile, new ByteArrayInputStream(data))) {
                throw failure("STOR " + remotefile);
            }
        } catch (IOException e) {
            throw checkBroken(e);
        }
    }

    /**
     * Checks if the client is connected.
     */
    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Logs out and closes the connection; the connection is closed even if the logout fails.
     */
    public void logout() throws IOException, FtpException {
        try {
            // QUIT is sent only while connected. The finally block disconnects even when logout
            // throws.
            if (client.isConnected() && !client.logout()) {
                throw failure("QUIT");
            }
        } finally {
            client.disconnect();
        }
    }

    /**
     * Sends PBSZ 0 and PROT P or PROT C; PBSZ must precede PROT.
     */
    private void setDataProtection() throws IOException, FtpException {
        // Only reached when secure, so client is always an FTPSClient here.
        FTPSClient ftps = (FTPSClient) client;
        try {
            // For TLS the protection buffer size is always 0.
            ftps.execPBSZ(0);
            // PROT C leaves the data connections unencrypted while the control connection stays on
            // TLS.
            ftps.execPROT(dataProtection ? "P" : "C");
        } catch (SSLException e) {
            // commons-net reports a refused PBSZ/PROT as SSLException
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw failure("PBSZ/PROT");
            }
            throw e;
        }
    }

    /**
     * Builds an FtpException from the last reply of the server.
     */
    private FtpException failure(String command) {
        String reply = client.getReplyString();
        // The reply string is null before any reply has been read.
        reply = reply == null ? "" : reply.trim();
        return new FtpException(command + " failed: " + reply, client.getReplyCode());
    }

    /**
     * Closes the connection if the exception left it unusable (closed by the server, socket
     * error or timeout), so isConnected reports false and the caller reconnects.
     */
    private IOException checkBroken(IOException e) {
        // Other I/O errors leave the connection open for the next command.
        if (e instanceof FTPConnectionClosedException || e instanceof SocketException
                || e instanceof InterruptedIOException) {
            disconnectQuietly();
        }
        return e;
    }

    /**
     * Creates an explicit TLS client that validates the server certificate with the platform
     * trust store.
     */
    private static FTPSClient newSecureClient() throws IOException {
        try {
            // false selects explicit mode: a plain connection upgraded with AUTH TLS. The default
            // context checks the server certificate against the platform trust store.
            return new FTPSClient(false, SSLContext.getDefault());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private void disconnectQuietly() {
        try {
            // Close errors are ignored, because the connection is being given up anyway.
            client.disconnect();
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}
