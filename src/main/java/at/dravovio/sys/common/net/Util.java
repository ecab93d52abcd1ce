package at.dravovio.sys.common.net;

import at.dravovio.sys.Messages;
import at.dravovio.sys.common.util.JRuntime;
import org.apache.log4j.Category;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Utility.
 */
public class Util
{
    /** the logger */
    private static final Category logger = Category.getInstance(Util.utilClass == null ?
            (Util.utilClass = Util.loadClass("at.dravovio.sys.common.net.Util")): Util.utilClass);


    /**
     * Creates an SSL socket connection to the specified end point, using the
     * <code>ice.ssl.SSLSocket</code> class loaded by reflection.
     *
     * @param destinationAddress
     *            the desired end-point.
     * @param destinationPort
     *            the desired end-point.
     * @param timeoutMillis The timeout value to be used for the socket.
     * @return a socket connection to the specified end point.
     * @exception IOException
     *                if the SSL socket class is not available or any I/O error occurs.
     */
    public static Socket createSSLSocket(InetAddress destinationAddress, int destinationPort, int timeoutMillis)
    throws IOException
    {
        Class clazz = null;
        boolean clazzNotFound = false;
        ClassLoader cl = null;
        try {
            // The class is looked up by name at run time so this code compiles and loads without
            // the SSL library present.
            clazz = Class.forName("ice.ssl.SSLSocket");
        } catch(ClassNotFoundException cnfe) {
            clazzNotFound = true;
            // Only consulted when the defining loader cannot see the class, which happens when the
            // library is deployed through a different loader.
            cl = Thread.currentThread().getContextClassLoader();
        }
        if (clazzNotFound && cl != null) {
            try {
                clazz = Class.forName("ice.ssl.SSLSocket", true, cl);
                clazzNotFound = false;
            } catch(ClassNotFoundException cnfe) {
                clazzNotFound = true;
            }
        }
        // Reached both when no context loader exists and when it also fails to find the class.
        if (clazzNotFound) {
            String errorMessage = Messages.getString("FtpControlSocket.noSSLSocket");
            logger.error(errorMessage);
            throw new IOException(errorMessage);
        }
        try
        {
            // The constructor is chosen by exact parameter types (InetAddress, int, int), so a
            // class lacking that signature fails here and is rethrown as an IOException.
            Socket socket = (Socket) clazz.getConstructor(
                    new Class[] {inetAddressClass == null ? (inetAddressClass = Util.loadClass("java.net.InetAddress")) :
                        inetAddressClass, Integer.TYPE, Integer.TYPE}).newInstance(new Object[] {
                               destinationAddress, new Integer(destinationPort), new Integer(timeoutMillis)});
            // The timeout is applied again after construction so reads are bounded even if the
            // constructor only used it for connecting.
            socket.setSoTimeout(timeoutMillis);
            return socket;
        }
        catch (Exception e)
        {
            // Only the message survives, so the original exception type and stack trace are lost
            // to the caller.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Creates an SSL socket layered over an existing socket.
     *
     * @param socket the underlying socket.
     * @param destinationAddress
     *            the desired end-point.
     * @param timeout
     *           the timeout value in milliseconds to be used for the socket.
     * @return a SSL socket connection to the specified end point.
     * @throws IOException
     *             If the SSL socket class is not available or any I/O error occurs.
     */
    public static Socket createSSLSocket(final Socket socket, final String destinationAddress, final int timeout)
    throws IOException
    {
        Class clazz = null;
        boolean clazzNotFound = false;
        ClassLoader cl = null;
        try {
            // Same two-step lookup as the address variant: the defining loader first, then the
            // thread's context loader.
            clazz = Class.forName("ice.ssl.SSLSocket");
        } catch(ClassNotFoundException cnfe) {
            clazzNotFound = true;
            cl = Thread.currentThread().getContextClassLoader();
        }
        if (clazzNotFound && cl != null) {
            try {
                clazz = Class.forName("ice.ssl.SSLSocket", true, cl);
                clazzNotFound = false;
            } catch(ClassNotFoundException cnfe) {
                clazzNotFound = true;
            }
        }
        if (clazzNotFound) {
            final String errorMessage = Messages.getString("FtpControlSocket.noSSLSocket");
            logger.error(errorMessage);
            throw new IOException(errorMessage);
        }

        try
        {
            // The layered constructor takes (Socket, String); the existing socket is passed as is,
            // not copied or closed here.
            Socket sslsocket = (Socket) clazz.getConstructor(
                    new Class[] {socketClass == null ? (socketClass = Util.loadClass("java.net.Socket")) :
                        socketClass, stringClass == null ? (stringClass = Util.loadClass("java.lang.String")): stringClass}).
                          newInstance(new Object[] {socket, destinationAddress});

            sslsocket.setSoTimeout(timeout);
            return sslsocket;
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }
    }


    /**
     * Retrieves the IP address of the host, given the host's host name.
     *
     * @param host
     *            the specified host, by host name.
     * @return the IP address of the given host.
     * @throws UnknownHostException if the host cannot be resolved.
     */
    public static InetAddress getInetAddress(String host)
    throws UnknownHostException
    {
        // On a 1.5 runtime the address is rebuilt through getByAddress rather than returned
        // straight from getByName.
        if (JRuntime.isJava15()) {
            return getInetAddressVM15(host);
        }

        return InetAddress.getByName(host);
    }

    /**
     * Retrieves an address object for the given address; on Java 1.5 it is
     * recreated from its IP string and raw address bytes.
     *
     * @param address The address to check for.
     * @return the address object, or null if it cannot be created.
     */
    public static InetAddress getInetAddress(InetAddress address)
    {
        // On other runtimes, and for no address (SmiClient has none), the argument is returned
        // unchanged.
        if (JRuntime.isJava15() && address != null) {
            return getInetAddressVM15(address);
        }

        return address;
    }

    /**
     * Recreates the given address from its IP string and raw address bytes.
     *
     * @param address the address to check for.
     * @return the created address, or null if it cannot be created.
     */
    private static InetAddress getInetAddressVM15(InetAddress address)
    {
        final byte[] bytes = address.getAddress();

        // For a non four byte address getIpAsString yields an empty string, which then becomes the
        // host name of the rebuilt address.
        return getInetAddressVM15(getIpAsString(address), bytes);
    }

    /**
     * Retrieves the IP address of the host, given the host's host name.
     *
     * @param host
     *            the specified host, by host name.
     * @return the IP address of the given host, or null if the address
     *         object cannot be created.
     * @throws UnknownHostException if the host cannot be resolved.
     */
    private static InetAddress getInetAddressVM15(String host)
    throws UnknownHostException
    {
        // Resolution failures surface here as UnknownHostException before any reflection is
        // attempted.
        final byte[] bytes = InetAddress.getByName(host).getAddress();

        return getInetAddressVM15(host, bytes);
    }

    /**
     * Creates an address object from the host name and the raw IP address
     * by calling <code>InetAddress.getByAddress</code> via reflection.
     *
     * @param bytes the IP address.
     * @param host
     *            the specified host, by host name.
     * @return the created address, or null if it cannot be created.
     */
    private static InetAddress getInetAddressVM15(String host, byte[] bytes)
    {
        InetAddress address = null;
        try
        {
            // getByAddress is reached by reflection so the class still loads on runtimes where
            // that method is absent.
            final Method method = (inetAddressClass == null ? (inetAddressClass = Util.loadClass("java.net.InetAddress")) :
                inetAddressClass).getMethod("getByAddress", new Class[] {stringClass == null ? (stringClass = Util.loadClass("java.lang.String")): stringClass, (new byte[0]).getClass()});
            // A static method, so the receiver passed to invoke is not used.
            address =
            (InetAddress)
                   method.invoke(inetAddressClass == null ? (inetAddressClass = Util.loadClass("java.net.InetAddress")) :
                   inetAddressClass, new Object[] {host, bytes});
        }
        catch (Exception e)
        {
            // Any failure is only logged; callers receive null and must cope with it.
            logger.error("Util.getInetAddressVM15 " + e.getMessage());
        }
        return address;
    }

    /**
     * Converts an <code>InetAddress</code> object by name to a String object
     * expressed in the <code>"%d.%d.%d.%d"</code> format.
     *
     * @param addr
     *            the InetAddress by name to convert.
     * @return A <code>String</code> object that describes the IP address of
     *         the given <code>InetAddress</code> object in a
     *         <code>"%d.%d.%d.%d"</code> format, or an empty string if it is
     *         not a 4 byte address.
     */
    public static String getIpAsString (InetAddress addr)
    {
        byte[] addrArr = addr.getAddress();
        // Only four byte addresses are formatted; sixteen byte addresses and a null array yield an
        // empty string.
        if ((addrArr != null) && (addrArr.length == 4))
        {
            StringBuffer address = new StringBuffer();
            for (int i = 0; i < 4; i++)
            {
                // Masking turns signed bytes into 0 to 255, so byte -64 prints as 192 rather than
                // -64.
                address.append(addrArr[i] & 0xFF);
                if (i < 3)
                {
                    address.append(".");
                }
            }
            return address.toString();
        }
        else
        {
            return "";
        }
    }

    /** the inet address class */
    static Class inetAddressClass;
    /** the socket class */
    static Class socketClass;
    /** the string class */
    static Class stringClass;
    /** the util class */
    static Class utilClass;

    /**
     * Load the class with the specific name using the <code>Class.forName</code> method.
     * @param className the name of the class.
     * @return the class.
     */
    static Class loadClass(String className)
    {
         try
        {
            // Used to fill the cached Class fields lazily; a missing core class is turned into an
            // error, not a checked exception.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
